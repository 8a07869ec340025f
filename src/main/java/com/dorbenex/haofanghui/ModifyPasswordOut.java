/*
 * Runs the signed-out password reset screen: the user types a new password twice and confirms. The
 * account is identified by the "phone" extra from the launching intent rather than by a stored
 * token. The confirm icon first checks the length (6 to 16 characters) and then checks that both
 * entries match. Only after both checks pass does it start a background request. If the server
 * answers code 200 and reports success, confirming the prompt opens the Login activity and closes
 * this one.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_Mpw_Out;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPasswordOut extends Activity {


	public EditText edt_newword;
	public EditText edt_newwordagain;
	/**
	 * The confirm control is an ImageView taken from the view with id iv_sure.
	 */
	public ImageView btn_finish;
	public String MyPref = "MyPref";
	public LinearLayout ll_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_password_out);
		initView();
		initListener();
	}

	private void initView() {
		edt_newword = (EditText)findViewById(R.id.edt_pw);
		edt_newwordagain = (EditText)findViewById(R.id.edt_pw_again);
		btn_finish = (ImageView)findViewById(R.id.iv_sure);
		ll_layout = (LinearLayout)findViewById(R.id.ll_layout);
	}

	private void initListener() {
		btn_finish.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}
	View.OnClickListener onclick = new View.OnClickListener() {
		@SuppressLint("InlinedApi")
		@Override
		public void onClick(View v) {
			// Checks run in order: length first, then equality, so a 5-character pair that matches
			// still gets the length message.
			if(v==btn_finish){
				boolean flag = true;
				// Both bounds are inclusive: "abc123" (6) passes, while a 17-character entry
				// fails.
				flag &= edt_newword.getText().toString().length()>=6;
				flag &= edt_newword.getText().length()<=16;
				if(!flag){
					DialogFactory.showTiShi(ModifyPasswordOut.this, "密码不能低于6位，高于16位！");
				}else{
					// Because the two entries must be identical, the length rule on the first
					// field also holds for the second.
					if(!edt_newword.getText().toString().equals(edt_newwordagain.getText().toString())){
						DialogFactory.showTiShi(ModifyPasswordOut.this, "两次输入的密码不一致");
					}else{
						commitData();
					}
				}
			}
			if(v==ll_layout){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
			}
		}
	};
	/**
	 * A new task is built on each valid press, as an AsyncTask cannot be executed twice.
	 */
	private void commitData(){
		Frag_Mpw_OutReq Mpw_Out = new Frag_Mpw_OutReq();
		Mpw_Out.execute();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modifiy_password, menu);
		return true;
	}
	class Frag_Mpw_OutReq extends AsyncTask<String, String, Msg_Mpw_Out> {
		private Dialog dialog;
		@Override
		protected Msg_Mpw_Out doInBackground(String... params) {
			try{
				// No token is read here; the request carries only the new password and the mobile
				// number.
				String url = "https://api.example/app/login/updatePassword?ver=1.2.0";
				NameValuePair p = new BasicNameValuePair("password",edt_newword.getText().toString());
				// The mobile number comes from the launching intent's "phone" extra, read on the
				// background thread.
				NameValuePair p1 = new BasicNameValuePair("mobile",getIntent().getStringExtra("phone"));
				List<NameValuePair> l = new ArrayList<NameValuePair>();
				l.add(p);
				l.add(p1);
				return MyHttpRequest.GetReturnMpw_Out_Reg(url,l);
			}catch(Exception e){
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			try{
				// The cancel listener only dismisses the loading dialog; the request still
				// completes and its result is handled.
				dialog = DialogFactory.createLoadingDialog(ModifyPasswordOut.this, "正在请求数据...");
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
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final Msg_Mpw_Out result) {
			try{
				dialog.dismiss();
				if(result==null){
					Toast.makeText(ModifyPasswordOut.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				}else if(result.code.equals("200")){
					final Dialog dialog = new Dialog(ModifyPasswordOut.this,R.style.Translucent);
					View v = LayoutInflater.from(ModifyPasswordOut.this).inflate(R.layout.prompt_dialog, null);
					TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
					TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
					tv_sure.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// on success, go back to the login screen
							if(result.data.isSuccess){
								dialog.dismiss();
								Intent intent = new Intent(ModifyPasswordOut.this, Login.class);
								startActivity(intent);
								finish();
							}else{
								dialog.dismiss();
							}
						}
					});
					tv_message.setText(result.data.message);
					dialog.setContentView(v);
					Window dialogWindows = dialog.getWindow();
					WindowManager.LayoutParams p = dialogWindows.getAttributes();
					p.alpha=0.90f;
					dialogWindows.setAttributes(p);
					dialog.show();
				}else if(result.code.equals("300")){
					// Code 300 and all other codes show the server message and leave the screen
					// open.
					DialogFactory.showTiShi(ModifyPasswordOut.this, result.data.message);
				}else{
					DialogFactory.showTiShi(ModifyPasswordOut.this, result.data.message);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
}
