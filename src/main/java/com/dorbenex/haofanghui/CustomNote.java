/*
 * Shows the current user's customer follow-up reminders as a list. onCreate binds the views, wires
 * the back button and then starts CustomNote_Req. That task shows a loading dialog and fetches the
 * reminders in the background, using the token saved as "token" in the MyPref preferences. Back on
 * the UI thread it turns each returned entry into a row for CustomNoteAda. Any failure in the
 * request yields a null result, which the user sees as a timeout toast.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.CustomNoteAda;
import com.dorbenex.haofanghui.beans.Msg_CustomNote;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户-跟进事项   待办事项
 * 
 */
public class CustomNote extends Activity {
	public ImageView iv_back;
	public ListView listView;
	public String MyPref = "MyPref";
	/**
	 * Each inner list is one row: index 0 is the entry's info text and index 1 its addtime, in the
	 * order CustomNoteAda receives them.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_custom_note);
		initView();
		initListener();
		// Must run after initView, because onPostExecute writes into listView.
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.lv_mycustomnote);
	}

	private void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		CustomNote_Req req = new CustomNote_Req();
		req.execute();
	}

	class CustomNote_Req extends
			AsyncTask<String, String, Msg_CustomNote> {
		private Dialog dialog;

		@Override
		protected Msg_CustomNote doInBackground(String... params) {
			Msg_CustomNote note = null;
			// Any exception, including a failed connection, leaves note null so onPostExecute
			// takes the timeout branch.
			try {
				String url = "https://www.app-api.example/app/kehu/kehu_tixing?ver=1.2.0";
				// If no token was ever stored, the empty string is sent.
				String token = getSharedPreferences(MyPref, MODE_PRIVATE)
						.getString("token", "");
				note = MyHttpRequest.GetReturnMsg_CustomNoteReg(url, token);
			} catch (Exception e) {

			}
			return note;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_CustomNote result) {
			try {
				// The dialog was created in onPreExecute, which always runs before this callback;
				// if that creation threw, dismiss throws here and the catch only logs it.
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(CustomNote.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (result.code.equals("200")) {
						// Rows are appended to the field, which starts empty, and the task runs
						// once per onCreate.
						for (int i = 0; i < result.data.kehulog.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(result.data.kehulog.get(i).info);
							list.add(result.data.kehulog.get(i).addtime);
							lists.add(list);
						}
						CustomNoteAda adapter = new CustomNoteAda(
								CustomNote.this, lists);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						// A code other than "200" shows the server's message in a prompt, and the
						// list stays empty.
						DialogFactory.showTiShi(CustomNote.this, result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(CustomNote.this,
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.custom_note, menu);
		return true;
	}

}
