/*
 * A bank picker started for a result by BankCard. It shows the caller's current bank when one was
 * passed, fetches the list of bank names from the server, and lists them. Tapping a name returns
 * it as "bankname" with RESULT_OK and closes the picker. The back button closes it without setting
 * a result.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.BankingInstitution_Ada;
import com.dorbenex.haofanghui.beans.Msg_BankName;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.dorbenex.haofanghui.util.MyListView_1;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BankingInstitution extends Activity {
	public String MyPref = "MyPref";
	public TextView tv_currentbank, tv_line;
	public MyListView_1 listView;
	public LinearLayout ll_currentbank;
	public ImageView iv_back;

	/**
	 * Each inner list holds a single bank name at index 0, in the order the server sent them.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_banking_institution);

		initView();
		initListener();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_currentbank = (TextView) findViewById(R.id.tv_currentbank);
		ll_currentbank = (LinearLayout) findViewById(R.id.ll_currentbank);
		tv_line = (TextView) findViewById(R.id.tv_line);
		// The "name_bank" extra must be present, since equals is called on it. BankCard always
		// sends the label text, which may be empty. An empty name hides the current-bank row and
		// its divider.
		if (getIntent().getStringExtra("name_bank").equals("")) {
			ll_currentbank.setVisibility(View.GONE);
			tv_line.setVisibility(View.GONE);
		} else {
			tv_currentbank.setText("当前银行："
					+ getIntent().getStringExtra("name_bank"));
		}
		listView = (MyListView_1) findViewById(R.id.lv_mybankname);
	}

	private void initListener() {
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult here, so the caller receives RESULT_CANCELED and keeps its current
				// bank.
				finish();
			}
		});
	}

	private void initData() {
		BankName_Req req = new BankName_Req();
		req.execute();
	}

	/**
	 * Adds this activity's menu resource to the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.banking_institution, menu);
		return true;
	}

	class BankName_Req extends AsyncTask<String, String, Msg_BankName> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Same request as BankCard's BankName_Req, but this screen reads the yinhang list from the
		 * response rather than the stored bank and card.
		 */
		@Override
		protected Msg_BankName doInBackground(String... paramsInput) {

			Msg_BankName msg = null;

			try {
				String url_1 = "https://www.app-server.example/app/zhanghu/zhanghu_yinhang?ver=1.2.0";
				SharedPreferences mPerferences = getSharedPreferences(MyPref,
						Activity.MODE_PRIVATE);
				String token = mPerferences.getString("token", "");

				msg = MyHttpRequest.GetReturnMsg_BI(url_1, token);
			} catch (Exception ex) {

			}
			return msg;
		}

		@Override
		protected void onPostExecute(Msg_BankName msg) {
			try {
				dialog.dismiss();
				// A null result means the request threw, and it is reported as a network timeout.
				if (msg == null) {
					Toast.makeText(BankingInstitution.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (msg.code.equals("200")) {
						// Wraps each name in a one-element list for the adapter. lists only grows,
						// and initData runs once per onCreate.
						for (int i = 0; i < msg.data.yinhang.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(msg.data.yinhang.get(i));
							lists.add(list);
						}
						BankingInstitution_Ada adapter = new BankingInstitution_Ada(
								BankingInstitution.this, lists);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						listView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent();
								// The key "bankname" and RESULT_OK are what BankCard's
								// onActivityResult reads for request code 3.
								intent.putExtra("bankname", lists.get(position)
										.get(0).toString());
								setResult(RESULT_OK, intent);
								finish();
							}
						});

					} else {
						// Non-200 responses use the error prompt and leave the list empty.
						DialogFactory
								.showErr(BankingInstitution.this, msg.message);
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
						BankingInstitution.this, "正在请求数据...");
				// Cancelling only dismisses the dialog; the task still completes and fills the
				// list.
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
