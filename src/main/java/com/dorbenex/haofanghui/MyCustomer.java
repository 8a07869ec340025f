/*
 * Loads the customer summary for the saved token once, when the screen is created. MyCustomer_Req
 * fetches it, writes the two totals with unit suffixes, and turns each kehu entry into a
 * five-string row in lists. Those rows feed MyCustomerlv_Ada. Tapping a row opens MyStore_Two with
 * that row's storeid. A non-200 reply shows the top-level message through showErr.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.MyCustomerlv_Ada;
import com.dorbenex.haofanghui.beans.Msg_MyCustomer;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.dorbenex.haofanghui.util.MyListView_1;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MyCustomer extends Activity {

	public String MyPref = "MyPref";
	public TextView tv_kehunumber, tv_tuijiannumber;
	public MyListView_1 listVeiw;

	/**
	 * Each row holds, in order: title, storenumber, xingming, phone, storeid. The adapter and the
	 * item click handler both depend on this order.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_customer);
		initView();
		initData();
	}

	private void initView() {
		tv_kehunumber = (TextView) findViewById(R.id.tv_kehunumber);
		tv_tuijiannumber = (TextView) findViewById(R.id.tv_tuijiannumber);
		listVeiw = (MyListView_1) findViewById(R.id.lv_mycustomer_detail);
	}

	private void initData() {
		// The request starts right after the views are looked up, so onPostExecute can safely
		// write into them.
		MyCustomer_Req req = new MyCustomer_Req();
		req.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_customer, menu);
		return true;
	}

	/********************************
	 * 我的客户asynctask
	 ********************************/
	class MyCustomer_Req extends AsyncTask<String, String, Msg_MyCustomer> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(MyCustomer.this, "正在请求数据...");
				// Cancelling only closes the dialog; the request still finishes and fills the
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

		@Override
		protected Msg_MyCustomer doInBackground(String... params) {
			Msg_MyCustomer result = null;
			try {
				String url = "https://www.realty-app.example/app/jingfu/index_jingfu";
				String urls = "?ver=1.2.0";
				String fullurl = url + urls;
				// An empty string is sent when no token has been stored.
				String token = getSharedPreferences(MyPref, Activity.MODE_PRIVATE).getString("token", "");

				result = MyHttpRequest.GetReturnMsg_MyCustomer(fullurl, token);
			} catch (Exception e) {

			}
			// Null means the call threw, and the UI reports it as a timeout.
			return result;
		}

		@Override
		protected void onPostExecute(final Msg_MyCustomer result) {
			try {
				dialog.dismiss();
				if (null == result) {
					Toast.makeText(MyCustomer.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					return;
				}
				if (result.code.equals("200")) {
					// The unit characters are appended straight to the server strings; for
					// example, jj_num "5" shows as "5个" and store_num "3" as "3组".
					tv_kehunumber.setText(result.data.info.jj_num + "个");
					tv_tuijiannumber.setText(result.data.info.store_num + "组");
					// Rows are appended to the shared lists in server order, which is what gives
					// list positions their meaning.
					for (int i = 0; i < result.data.kehu.size(); i++) {
						List<String> list = new ArrayList<String>();
						list.add(result.data.kehu.get(i).title);
						list.add(result.data.kehu.get(i).storenumber);
						list.add(result.data.kehu.get(i).xingming);
						list.add(result.data.kehu.get(i).phone);
						list.add(result.data.kehu.get(i).storeid);
						lists.add(list);
					}
					// The adapter wraps the same lists object that the click handler reads, so
					// positions line up.
					MyCustomerlv_Ada adapter = new MyCustomerlv_Ada(MyCustomer.this, lists);
					listVeiw.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listVeiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent (MyCustomer.this, MyStore_Two.class);
							// Index 4 is storeid, following the row order built above.
							intent.putExtra("storeid", lists.get(position).get(4));
							startActivity(intent);
							
						}
					});
				}else {
					DialogFactory.showErr(MyCustomer.this, result.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
