/*
 * Runs the signed-in change-password screen: the user enters the current and a new password, may
 * toggle the new field between masked and plain text, and submits. A single click listener routes
 * every tap by comparing the clicked view with the fields filled in by initView, so initView must
 * run before initListener. Submitting checks the new password's length, then runs a background
 * request that posts both passwords with the stored token. The result comes back on the UI thread
 * as a loading dialog closes, and is shown as a toast, a confirm dialog or a message dialog.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_Mpw;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifiyPassWordIn extends Activity {

	public ImageView iv_back;
	public EditText edt_cuttentpassword;
	public EditText edt_newword;
	/**
	 * Name of the private shared-preferences file the request reads the login token from.
	 */
	public String MyPref = "MyPref";
	public ImageView iv_eye_black;
	public ImageView iv_eye_red;
	public Button btn_finish;
	public LinearLayout ll_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_password_in);
		initView();
		initListener();
	}

	private void initView(){
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_eye_black = (ImageView)findViewById(R.id.iv_eye_black);
		iv_eye_red = (ImageView)findViewById(R.id.iv_eye_red);
		edt_cuttentpassword = (EditText)findViewById(R.id.edt_cuttentpassword);
		edt_newword = (EditText)findViewById(R.id.edt_newword);
		btn_finish = (Button)findViewById(R.id.btn_finish);
		ll_layout = (LinearLayout)findViewById(R.id.ll_layout);
	}

	private void initListener(){
		iv_back.setOnClickListener(onclick);
		iv_eye_black.setOnClickListener(onclick);
		iv_eye_red.setOnClickListener(onclick);
		btn_finish.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}
	/**
	 * One listener serves all five views; the checks are separate ifs that compare view identity,
	 * and each view matches at most one branch.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@SuppressLint("InlinedApi")
		@Override
		public void onClick(View v) {
			if(v==iv_back){
				finish();
			}
			// The two eye icons swap visibility so that exactly one is shown at a time. Only the
			// new-password field changes its input type; the current-password field stays as the
			// layout defines it.
			if(v==iv_eye_black){
				iv_eye_black.setVisibility(View.GONE);
				iv_eye_red.setVisibility(View.VISIBLE);
				// Combining TYPE_CLASS_TEXT with the visible-password variation shows the typed
				// characters in plain text. The branch below restores the masked password
				// variation.
				edt_newword.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | android.text.InputType.TYPE_CLASS_TEXT);
			}
			if(v==iv_eye_red){
				iv_eye_black.setVisibility(View.VISIBLE);
				iv_eye_red.setVisibility(View.GONE);
				edt_newword.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD | android.text.InputType.TYPE_CLASS_TEXT);
			}
			if(v==btn_finish){
				boolean flag = true;
				// Length is counted in characters and both bounds are inclusive: 5 characters
				// fails the first check, 16 passes, 17 fails the second. Only the new password is
				// checked; the current password may be empty.
				flag &= edt_newword.getText().length()>=6;
				flag &= edt_newword.getText().length()<=16;
				if(!flag){
					DialogFactory.showTiShi(ModifiyPassWordIn.this, "密码不能低于6位，高于16位！");
					return;
				}
				commitData();
			}
			// Tapping the background layout, rather than a field, closes the soft keyboard.
			if(v==ll_layout){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘 
			}
		}
	};

	/**
	 * A new task is built on every submit, because an AsyncTask instance can be executed only
	 * once.
	 */
	private void commitData(){
		Frag_MpwReq req = new Frag_MpwReq();
		req.execute();
	}
	class Frag_MpwReq extends AsyncTask<String, String, Msg_Mpw> {
		private Dialog dialog;
		@Override
		protected Msg_Mpw doInBackground(String... params) {
			try{
				String url = "https://api.example/app/zhanghu/zhanghu_editpassword?ver=1.2.0";
				// If no token has been saved, getString returns the empty default rather than
				// null.
				String token = getSharedPreferences(MyPref, MODE_PRIVATE).getString("token","");
				// The current password goes under the key "password2" and the new one under
				// "password".
				NameValuePair p = new BasicNameValuePair("password2",edt_cuttentpassword.getText().toString());
				NameValuePair p1 = new BasicNameValuePair("password",edt_newword.getText().toString());
				List<NameValuePair> l = new ArrayList<NameValuePair>();
				l.add(p);
				l.add(p1);
				return MyHttpRequest.GetReturnMpw_Reg(url,l,token);
			}catch(Exception e){
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			try{
				dialog = DialogFactory.createLoadingDialog(ModifiyPassWordIn.this, "正在请求数据...");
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
		protected void onPostExecute(final Msg_Mpw result) {
			try{
				// The loading dialog is closed first, so it goes away on every outcome.
				dialog.dismiss();
				if(result==null){
					Toast.makeText(ModifiyPassWordIn.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				}else if(result.code.equals("200")){
					final Dialog dialog = new Dialog(ModifiyPassWordIn.this,R.style.Translucent);
					View v = LayoutInflater.from(ModifiyPassWordIn.this).inflate(R.layout.prompt_dialog, null);
					TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
					TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
					tv_sure.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(result.data.isSuccess){
								dialog.dismiss();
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
					// An alpha of 0.90 makes the prompt window slightly see-through.
					p.alpha=0.90f;
					dialogWindows.setAttributes(p);
					dialog.show();
				}else if(result.code.equals("300")){
					DialogFactory.showTiShi(ModifiyPassWordIn.this, result.data.message);
				}else{
					DialogFactory.showTiShi(ModifiyPassWordIn.this, result.data.message);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modifiy_password, menu);
		return true;
	}

}
