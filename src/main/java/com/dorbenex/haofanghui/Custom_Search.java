/*
 * Searches the user's customers by the "keywords" extra and lists the matches. onCreate shows the
 * keywords as the title, wires the two header buttons and runs Custom_Req. Custom_Req sends the
 * URL-encoded keywords with the stored token. onPostExecute fills lists, switches between the list
 * and the empty-state layout, and opens CustomDetail for a tapped row. A request failure yields a
 * null result and a timeout toast.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.Frag_Custom_Ada;
import com.dorbenex.haofanghui.beans.Msg_Frag_Cus;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索我的客户-字体显示及listview当无数据时候显示
 * 
 */
public class Custom_Search extends Activity {

	private ImageView iv_back;
	private ImageView iv_search;
	public ListView listView;
	public String MyPref = "MyPref";
	private TextView tv_top;
	/**
	 * Each row holds seven strings in this order: username, mobile, ktitle, flags, kehuid, flag,
	 * addtime. Frag_Custom_Ada reads them by position, and the click handler reads indexes 4 and
	 * 5.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();
	public RelativeLayout rl_noneitem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_custom__search);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		rl_noneitem = (RelativeLayout) findViewById(R.id.rl_noneitem);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		tv_top = (TextView) findViewById(R.id.tv_top);
		// doInBackground reads the same extra for the query, so the title always matches what was
		// searched.
		tv_top.setText(getIntent().getStringExtra("keywords"));
		listView = (ListView) findViewById(R.id.lv_custom_search);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		iv_search.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();
			}
			// The search icon also just closes this screen, returning to whichever screen started
			// it.
			if (v == iv_search) {
				finish();
			}
		}
	};

	private void initData() {
		Custom_Req req = new Custom_Req();
		req.execute();
	}

	class Custom_Req extends AsyncTask<String, String, Msg_Frag_Cus> {
		private Dialog dialog;

		@Override
		protected Msg_Frag_Cus doInBackground(String... params) {

			Msg_Frag_Cus cus = null;
			try {
				String url = "https://www.app-api.example/app/kehu/index_kehu?ver=1.2.0";

				String token = getSharedPreferences(MyPref, MODE_PRIVATE)
						.getString("token", "");
				// UTF-8 encoding lets non-ASCII keywords, such as Chinese names, travel as
				// %-escaped bytes in a URL parameter. If the extra is absent, toString throws, cus
				// stays null and the user sees the timeout toast.
				String keywords = URLEncoder.encode(getIntent().getStringExtra("keywords")
						.toString(), "UTF-8");
				cus = MyHttpRequest.GetReturnMsg_CusSearch(url, token, keywords);
			} catch (Exception e) {

			}
			return cus;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_Frag_Cus result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(Custom_Search.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {
						// total_page is compared as a string. "0" shows rl_noneitem and hides the
						// list; any other value shows the list.
						if (result.data.total_page.equals("0")) {
							rl_noneitem.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							rl_noneitem.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						// The loop runs in both cases; with no entries it adds nothing.
						for (int i = 0; i < result.data.kehu.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(result.data.kehu.get(i).username);
							list.add(result.data.kehu.get(i).mobile);
							list.add(result.data.kehu.get(i).ktitle);
							list.add(result.data.kehu.get(i).flags);
							list.add(result.data.kehu.get(i).kehuid);// 4
							list.add(result.data.kehu.get(i).flag);// 5
							list.add(result.data.kehu.get(i).addtime);// 6
							lists.add(list);
						}

						Frag_Custom_Ada adapter = new Frag_Custom_Ada(
								Custom_Search.this, lists);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Positions index straight into lists. For example, tapping the third row
						// passes lists.get(2).get(4) as "kehuid" and lists.get(2).get(5) as
						// "flag".
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(
										Custom_Search.this,
										CustomDetail.class);
								intent.putExtra("kehuid", lists.get(position)
										.get(4).toString());
								intent.putExtra("flag", lists.get(position)
										.get(5).toString());
								startActivity(intent);
							}
						});

					} else {
						// Codes other than "200" go through showErr here, not the showTiShi prompt
						// the neighbouring screens use.
						DialogFactory.showErr(Custom_Search.this,
								result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(
						Custom_Search.this, "正在请求数据...");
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.custom__search, menu);
		return true;
	}

}
