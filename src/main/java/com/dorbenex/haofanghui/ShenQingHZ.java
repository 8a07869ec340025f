/*
 * Collects a name, mobile number, store and area from a form and submits them, together with a
 * stored token, through a background request. The submit listener checks the fields in a fixed
 * order and starts the request task only when every check passes. That task reads the same fields
 * again when it builds the request, shows a loading dialog while it runs, and then acts on the
 * server's code. Code "200" opens a dialog whose button closes this screen; any other code shows
 * the server's message in a plain prompt.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_ShenQingHZ;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShenQingHZ extends Activity {
	
	/**
	 * Name of the preferences file the token is read from; SplashActivity reads its token and
	 * effecttime from a file of the same name.
	 */
	public String MyPref = "MyPref";
	public ImageView iv_back,iv_sqhz_finish;
	public EditText edt_name,edt_mobile,edt_store;
	public TextView tv_area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shen_qing_hz);
		
		initView();
		initListener();
	}
	
	private void initView() {
		iv_back=(ImageView)findViewById(R.id.iv_back);
		edt_name=(EditText)findViewById(R.id.edt_name);
		edt_mobile=(EditText)findViewById(R.id.edt_mobile);
		edt_store=(EditText)findViewById(R.id.edt_store);
		tv_area=(TextView)findViewById(R.id.tv_area);
		iv_sqhz_finish=(ImageView)findViewById(R.id.iv_sqhz_finish);
	}
	
	private void initListener() {
		iv_back.setOnClickListener(onclick);
		iv_sqhz_finish.setOnClickListener(onclick);
	}
	
	/**
	 * One listener serves both images and tells them apart by reference. The checks stop at the
	 * first failure, so an empty name is reported before the phone is looked at. The phone check
	 * only counts characters: "1380013800x" (11 chars) passes, while "138001380" (9 chars) gets
	 * the phone-number prompt.
	 */
	View.OnClickListener onclick=new View.OnClickListener(){
		@Override
		public void onClick(View v){
			
			if(v==iv_back){
				finish();
			}
			
			if(v==iv_sqhz_finish){
				if(edt_name.getText().toString().equals("")){
					DialogFactory.showTiShi(ShenQingHZ.this, "信息不完善！");
				}else if(edt_mobile.getText().toString().equals("")){
					DialogFactory.showTiShi(ShenQingHZ.this, "信息不完善！");
				}else if(edt_mobile.getText().toString().length() != 11){
					DialogFactory.showTiShi(ShenQingHZ.this, "请输入正确的手机号！");
				}else if(edt_store.getText().toString().equals("")){
					DialogFactory.showTiShi(ShenQingHZ.this, "信息不完善！");
				}else{
					initData();
				}
			}
		}
	};
	
	private void initData() {
		ShenQingHZ_Req shenQingHZ_Req =new ShenQingHZ_Req();
		shenQingHZ_Req.execute();
	}
	
	/**
	 * onPreExecute shows the loading dialog on the UI thread, doInBackground builds four form
	 * pairs and sends them, and onPostExecute dismisses the dialog and branches on the result's
	 * code.
	 */
	class ShenQingHZ_Req extends AsyncTask<String, String, Msg_ShenQingHZ>{
		private Dialog dialog;
		@Override
		protected Msg_ShenQingHZ doInBackground(String... params) {
			
			// Stays null when any exception is thrown; onPostExecute reports null as a timeout
			// toast.
			Msg_ShenQingHZ msg_ShenQingHZ = null;
			try {
				String url ="https://www.appserver.example/app/zhanghu/zhanghu_shenqing?ver=1.2.0";
				final SharedPreferences tokenpref = ShenQingHZ.this.getSharedPreferences(MyPref, MODE_PRIVATE);
				// A missing token becomes an empty string and is still passed to the request.
				final String token=tokenpref.getString("token", "");
				
				BasicNameValuePair pairName = new BasicNameValuePair("xingming", edt_name.getText().toString());
				BasicNameValuePair pairMobile = new BasicNameValuePair("mobile", edt_mobile.getText().toString());
				BasicNameValuePair pairStore= new BasicNameValuePair("mendian", edt_store.getText().toString());
				BasicNameValuePair pairArea  = new BasicNameValuePair("city", tv_area.getText().toString());
						
				List<NameValuePair> httppairs = new ArrayList<NameValuePair>();
				httppairs.add(pairName);
				httppairs.add(pairMobile);
				httppairs.add(pairStore);
				httppairs.add(pairArea);
				
				msg_ShenQingHZ=MyHttpRequest.GetReturnMsg_SQHZReg(url,token,httppairs);
		    } catch (Exception e) {  
			   
		    }
			return msg_ShenQingHZ;
		}
		@Override
		 protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPreExecute() {
			try{
				
			dialog = DialogFactory.createLoadingDialog(ShenQingHZ.this, "正在请求数据...");
			
			// Cancelling the dialog, for example with the back key, only closes it; the task keeps
			// running and onPostExecute still fires.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		@Override
		protected void onPostExecute(Msg_ShenQingHZ result) {
			try {
				// Dismissed before any branch so the spinner goes away on every outcome, including
				// a null result.
				dialog.dismiss();
				if(result == null){
					Toast.makeText(ShenQingHZ.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only "200" reaches showTiShi_1, whose button finishes the activity; "300" and
				// every other code show the message without this activity being finished here.
				if(result.code.equals("200")){
					showTiShi_1(ShenQingHZ.this,  result.message);
				}else if(result.code.equals("300")){
					DialogFactory.showTiShi(ShenQingHZ.this, result.message);
				}else{
					DialogFactory.showTiShi(ShenQingHZ.this, result.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a translucent one-button dialog from prompt_dialog. Its button dismisses the dialog
	 * and also finishes the activity, so the screen closes only after the message is acknowledged.
	 */
	public void showTiShi_1(final Context context, String tishi){
	     final Dialog dialog = new Dialog(context,R.style.Translucent);
	     View view = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null);
		 TextView tv_sure=(TextView)view.findViewById(R.id.tv_sure);
		 TextView tv_message=(TextView)view.findViewById(R.id.tv_message);
		 tv_sure.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		 });
		 tv_message.setText(tishi);
	     dialog.setContentView(view);//自定义布局应该在这里添
	     Window window = dialog.getWindow();
	     WindowManager.LayoutParams wl = window.getAttributes();
	     wl.alpha = 0.9f; //这句就是设置窗口里控件的透明
	     window.setAttributes(wl);
	     dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.shen_qing_hz, menu);
		return true;
	}

}
