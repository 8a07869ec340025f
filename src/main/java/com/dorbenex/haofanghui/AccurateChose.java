/*
 * Lets the user pick an estate from a server list and returns the pick to the calling screen.
 * onCreate shows the current estate passed in as "name_loupan", then starts AccurateChose_Req.
 * That task fetches the list off the main thread using the saved token, flattens each entry into a
 * [name, id] pair in lists, and binds the pairs to the list view. Tapping a row sets RESULT_OK
 * with "loupanname" and "loupanid" extras and finishes; AddCustomer reads these under request code
 * 3.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.BankingInstitution_Ada;
import com.dorbenex.haofanghui.beans.Msg_AccurateChose;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.dorbenex.haofanghui.util.MyListView_1;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @role:选择楼盘，结果返回给调用方
 */
public class AccurateChose extends Activity {
	public ImageView iv_back;
	public TextView tv_currentloupan;
	public LinearLayout ll_currentloupan;
	public TextView tv_line;
	public MyListView_1 listView;
	
	public String MyPref="MyPref";
	/**
	 * Rows built by onPostExecute. The item-click handler indexes into this list by position, so
	 * it must stay in the same order as the adapter's data.
	 */
	public List<List<String>> lists=new ArrayList<List<String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_accurate_chose);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		iv_back=(ImageView)findViewById(R.id.iv_back);
		tv_currentloupan=(TextView)findViewById(R.id.tv_currentloupan);
		ll_currentloupan=(LinearLayout)findViewById(R.id.ll_currentloupan);
		tv_line=(TextView)findViewById(R.id.tv_line);
		
		// If the caller sends no "name_loupan" extra, string concatenation shows the word null
		// after the prefix.
		tv_currentloupan.setText("当前楼盘："+getIntent().getStringExtra("name_loupan"));
		listView=(MyListView_1)findViewById(R.id.lv_myloupanname);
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
		AccurateChose_Req  choseReq=new AccurateChose_Req();
		choseReq.execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.careful_chose, menu);
		return true;
	}
	/**
	 * Runs the request on a background thread and the dialog and list binding on the UI thread.
	 * AsyncTask calls onPreExecute before onPostExecute, which is what lets onPostExecute dismiss
	 * the dialog created earlier.
	 */
	class AccurateChose_Req extends AsyncTask<String,String,Msg_AccurateChose>{
		
		private Dialog dialog;

		@Override
		protected Msg_AccurateChose doInBackground(String... params) {
			Msg_AccurateChose msg=null;
			// Any exception, from reading preferences or from the request, is swallowed and msg
			// stays null. onPostExecute reports that null as a connection timeout.
			try {
				    String url="https://www.house-service.example/app/kehu/kehu_add_loupan?ver=1.2.0";
			       	// The token comes from the private "MyPref" preferences under the key "token".
			       	String token=getSharedPreferences(MyPref, MODE_PRIVATE).getString("token", "");
			       	msg=MyHttpRequest.GetReturnMsg_AC(url,token);
				
			  } catch (Exception e) {
			}

			return msg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_AccurateChose result) {
			
			try {
				dialog.dismiss();
				if(result==null){
					Toast.makeText(AccurateChose.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				}else{
					// Only code "200" counts as success; any other code shows the server's message
					// in an error dialog.
					if(result.code.equals("200")){
						for(int i=0;i<result.data.size();i++)
					    {
							// each entry: [0] = name, [1] = id
							List<String> list=new ArrayList<String>();
							list.add(result.data.get(i).ktitle);
							list.add(result.data.get(i).loupanid);
							lists.add(list);
					    }
						BankingInstitution_Ada baAda=new BankingInstitution_Ada(AccurateChose.this, lists);
						listView.setAdapter(baAda);
						baAda.notifyDataSetChanged();
						// Example: if the server returns two entries, tapping position 1 reads
						// lists.get(1), returning the second entry's ktitle as loupanname and its
						// loupanid.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Intent intent=new Intent();
								intent.putExtra("loupanname", lists.get(position).get(0).toString());
								intent.putExtra("loupanid", lists.get(position).get(1).toString());
								setResult(RESULT_OK, intent);
								finish();
								
							}
						});
					}
					else{
						   DialogFactory.showErr(AccurateChose.this, result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog=DialogFactory.createLoadingDialog(AccurateChose.this, "正在请求数据...");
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
