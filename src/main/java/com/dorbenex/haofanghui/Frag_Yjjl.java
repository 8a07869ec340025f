/*
 * Loads the commission records for the signed-in account and lists them. It works like the
 * withdrawal-record screen and calls the same endpoint with the saved token, but reads the yongjin
 * list of the reply instead of tixian. Each entry becomes a two-string row (message, addtime) in
 * lists, and a new Yjjl_Ada is attached. A loading dialog is shown for each request and dismissed
 * when the result arrives.
 */
package com.dorbenex.haofanghui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.Yjjl_Ada;
import com.dorbenex.haofanghui.beans.Msg_Yongjin_zh;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class Frag_Yjjl extends Fragment {
	/**
	 * Name of the private SharedPreferences file holding the token sent with the request.
	 */
	public String MyPref = "MyPref";
	/**
	 * Rows of [message, addtime] built from the yongjin entries and handed to Yjjl_Ada.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();
	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_yjjl, container,
				false);
		listView = (ListView) view.findViewById(R.id.lv_yjjl);
		initData();
		return view;
	}

	private void initData() {
		YongJin_Req req = new YongJin_Req();
		req.execute();
		// Runs before any rows are added, since onPostExecute is posted to the main thread after
		// this method returns.
		lists.clear();
	}

	class YongJin_Req extends AsyncTask<String, String, Msg_Yongjin_zh> {
		private Dialog dialog;

		@Override
		protected Msg_Yongjin_zh doInBackground(String... params) {
			Msg_Yongjin_zh msg = null;
			try {
				String home_url = "https://www.app-server.example/app/zhanghu/zhanghu_jilu?ver=1.2.0";
				SharedPreferences preferences = getActivity()
						.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
				// Falls back to an empty token when none is stored.
				String token = preferences.getString("token", "");
				// Exceptions are swallowed and give a null result, shown later as a
				// network-timeout toast.
				msg = MyHttpRequest.GetReturnMsg_YongJin(home_url, token);
			} catch (Exception e) {
			}
			return msg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final Msg_Yongjin_zh result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (result.code.equals("200")) {
						// Reads yongjin, not tixian, from the same reply type Msg_Yongjin_zh.
						for (int i = 0; i < result.data.yongjin.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(result.data.yongjin.get(i).message);
							list.add(result.data.yongjin.get(i).addtime);
							lists.add(list);
						}
						// Builds a fresh adapter on each success and sets it on the list.
						Yjjl_Ada adapter = new Yjjl_Ada(getActivity(), lists);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						DialogFactory.showErr(getActivity(), result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// Created for every request and dismissed at the start of onPostExecute.
				dialog = DialogFactory.createLoadingDialog(getActivity(),
						"正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
