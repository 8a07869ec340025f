/*
 * Shows team figures fetched from a backend. onCreate binds the views, makes the back icon finish
 * the activity, and starts Team_Req. The task shows a loading dialog and fetches a Msg_Team in the
 * background with the token saved in MyPref. On the UI thread it fills two count labels and the
 * jj_id extra, and builds one four-string row per jingjiren entry for MyTeam_Ada.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.MyTeam_Ada;
import com.dorbenex.haofanghui.beans.Msg_Team;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.dorbenex.haofanghui.util.MyListView_1;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class Team extends Activity {
	public TextView tv_teamnubmer;
	public TextView tv_tjkhnumber;
	public TextView tv_tjm;
	public ImageView iv_back;
	public MyListView_1 listView;
	public String MyPref = "MyPref";
	/**
	 * Adapter rows, each holding [username, mobile, kehu, chengjiao] in that order. The task
	 * appends to this list and never clears it.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_team);
		initView();
		initListener();
		initData();
	}
	
	private void initView(){
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_teamnubmer = (TextView)findViewById(R.id.tv_teamnubmer);
		tv_tjkhnumber = (TextView)findViewById(R.id.tv_tjkhnumber);
		tv_tjm = (TextView)findViewById(R.id.tv_tjm);
		listView = (MyListView_1)findViewById(R.id.lv_myteam);		
	}

	private void initListener(){
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Team.this.finish();
			}
		});
	}
	
	private void initData(){
		Team_Req req = new Team_Req();
		req.execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team, menu);
		return true;
	}

	/**
	 * 团队请求
	 */
	class Team_Req extends AsyncTask<String, String, Msg_Team>{

		/**
		 * Created in onPreExecute and dismissed at the start of onPostExecute. If creation failed
		 * it stays null, and the resulting exception is caught in onPostExecute, so the screen is
		 * not updated.
		 */
		private Dialog dialog;
		@Override
		protected Msg_Team doInBackground(String... params){
			// Any exception in the request is swallowed and team stays null, which onPostExecute
			// reports with the timeout message.
			Msg_Team team = null;
			try {
				String url = "https://backend.example/app/zhanghu/zhanghu_tuandui?ver=1.2.0";
				// Read inside doInBackground. A default is used when no token has been saved.
				SharedPreferences settings = getSharedPreferences(MyPref, MODE_PRIVATE); 
				String token  = settings.getString("token", "");
				team = MyHttpRequest.GetReturnMsg_Team(url, token);
			} catch (Exception e) {
			}
			return team;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(final Msg_Team result) {
			try {
				dialog.dismiss();
				if(result == null){
					Toast.makeText(Team.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(result.code.equals("200")){
					tv_teamnubmer.setText(result.data.info.top_count1+"人");
					tv_tjkhnumber.setText(result.data.info.top_count2+"组");
					// The code shown here comes from the launching intent, not from the response.
					tv_tjm.setText(getIntent().getStringExtra("jj_id"));
					for(int i=0; i<result.data.jingjiren.size(); i++){
						List<String> list = new ArrayList<String>();
						list.add(result.data.jingjiren.get(i).username);
						list.add(result.data.jingjiren.get(i).mobile);
						list.add(result.data.jingjiren.get(i).kehu);
						list.add(result.data.jingjiren.get(i).chengjiao);
						lists.add(list);
					}
					MyTeam_Ada adapter = new MyTeam_Ada(Team.this, lists);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					return;
				}
				else{
					DialogFactory.showErr(Team.this, result.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(Team.this, "正在请求数据...");
				// Cancelling the dialog only dismisses it. The task keeps running, and
				// onPostExecute still fills the screen.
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
