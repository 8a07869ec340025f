/*
 * Shows one store's details and its agent list: onCreate binds the views, then starts a
 * Mystore_Req task that reads the saved token and the "storeid" intent extra and fetches the store
 * on a background thread. The header text views and the list are then filled on the main thread. A
 * loading dialog is created in onPreExecute and dismissed in onPostExecute, so the two callbacks
 * must run as a pair. Tapping a row opens MenDianDetail with that row's picture, id and name.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.MyStorelv_Ada;
import com.dorbenex.haofanghui.beans.Msg_Mystore;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.dorbenex.haofanghui.util.MyListView_1;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MyStore_Two extends Activity {
	public String MyPref = "MyPref";
	public MyListView_1 listVeiw;
	/**
	 * Rows for the adapter, where each inner list holds by index 0 picture URL, 1 user name, 2
	 * count and 3 jj_id. The click handler reads indexes 0, 1 and 3, so the order built in
	 * onPostExecute must stay the same.
	 */
	public List<List<String>> lists =  new ArrayList<List<String>>();
	public ImageView iv_back;
	public TextView tv_mytoptitle;
	public TextView tv_mendian;
	public TextView tv_staffnumber;
	public TextView tv_mdnumber;
	
	public TextView tv_tsxx;	
	public TextView tv_store_line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_store_two);	
		initView();
		initData();
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_mytoptitle = (TextView) findViewById(R.id.tv_mytoptitle);
		tv_mendian = (TextView) findViewById(R.id.tv_mendian);
		tv_staffnumber = (TextView) findViewById(R.id.tv_staffnumber);
		tv_mdnumber = (TextView) findViewById(R.id.tv_mdnumber);
		tv_tsxx = (TextView) findViewById(R.id.tv_tsxx);
		listVeiw = (MyListView_1) findViewById(R.id.lv_mystore);
		tv_store_line = (TextView) findViewById(R.id.tv_store_line);
	}
/**
 * 获取门店详情
 */
	private void initData() {
		Mystore_Req courtReq = new Mystore_Req();
	    courtReq.execute();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_store, menu);
		return true;
	}
	/**
	 * Runs one store request: onPreExecute shows the dialog, doInBackground does the HTTP call off
	 * the UI thread, and onPostExecute updates the views on the UI thread.
	 */
	class Mystore_Req extends AsyncTask<String, String, Msg_Mystore> {
		private Dialog dialog;
		@Override
		protected Msg_Mystore doInBackground(String... params) {
			Msg_Mystore res = null;
			try {
				String Ss_url = "https://www.appserver.example/app/mendian/index_mendian?ver=1.2.0";
				// The token comes from the private "MyPref" preferences; if none was saved, the
				// empty-string default is sent.
				String token = getSharedPreferences(MyPref,Activity.MODE_PRIVATE).getString(
						"token","");
				String id = getIntent().getStringExtra("storeid");
				// Any exception here leaves res null, which onPostExecute reports as a timeout
				// toast.
				res = MyHttpRequest.GetReturnMsg_Mystore_2(Ss_url, token, id);
			} catch (Exception e) {
			}
			return res;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_Mystore result) {
			try {				
				// Dismissing first removes the spinner on every outcome, including a null result.
				dialog.dismiss();				
				if (result == null) {
					Toast.makeText(MyStore_Two.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				} else {
					// Only code "200" fills the screen; any other code shows the server message
					// through DialogFactory.showErr.
					if (result.code.equals("200")) {	
						tv_mytoptitle.setText(result.data.info.title);
						tv_mendian.setText(result.data.info.title);
						tv_staffnumber.setText(result.data.info.jj_num+"人");
						tv_mdnumber.setText(result.data.info.storenumber);
						// With no agent list, the hint text is shown, the divider line is hidden
						// and the method returns before any adapter is set, so the list stays
						// empty.
						if(result.data.infolist==null){
							tv_tsxx.setVisibility(View.VISIBLE); 
							tv_store_line.setVisibility(View.GONE);
							return;
						}
						// Example: two agents in infolist give two rows, and lists.get(1).get(3)
						// is the second agent's jj_id.
						for (int i = 0; i < result.data.infolist.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(result.data.infolist.get(i).picurl1);
							list.add(result.data.infolist.get(i).username);							
							list.add(result.data.infolist.get(i).tj_count);
							list.add(result.data.infolist.get(i).jj_id);							
							lists.add(list);
						}
						MyStorelv_Ada adapter = new MyStorelv_Ada(MyStore_Two.this,lists);
						listVeiw.setAdapter(adapter);
						adapter.notifyDataSetChanged();	
						listVeiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								Intent intent= new Intent(MyStore_Two.this, MenDianDetail.class);
								intent.putExtra("picurl1", lists.get(position).get(0));
								intent.putExtra("jj_id", lists.get(position).get(3));
								intent.putExtra("username", lists.get(position).get(1));
								startActivity(intent);
							}
						});
					} else {
						DialogFactory.showErr(MyStore_Two.this, result.message);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {

			try {
				// 显示dialog
				dialog = DialogFactory.createLoadingDialog(
						MyStore_Two.this, "正在请求数据...");
				// Cancelling the dialog only closes it; the task keeps running and onPostExecute
				// still updates the views.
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
