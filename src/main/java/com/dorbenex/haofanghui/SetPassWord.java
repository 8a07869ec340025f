/*
 * Lets the user set a new password for the phone number passed in the launching intent's "phone"
 * extra. The submit click runs the checks in order and stops at the first failure. Only when all
 * pass does it start Frag_SetpwReq, which shows a loading dialog, posts mobile and password off
 * the UI thread, and then dismisses the dialog. On code "200" it opens TabMain; otherwise it shows
 * the server message, or a timeout toast when there is no response.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_Setpw;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetPassWord extends Activity {

	public EditText edt_pw, edt_pw_again;
	public ImageView iv_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_password);
		initView();
		initListener();
	}

	private void initView() {
		edt_pw = (EditText) findViewById(R.id.edt_pw);
		edt_pw_again = (EditText) findViewById(R.id.edt_pw_again);
		iv_sure = (ImageView) findViewById(R.id.iv_sure);

	}

	private void initListener() {
		iv_sure.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The checks run in this order: empty password, empty confirmation, mismatch, then
			// length. Equality compares trimmed text, but the 6 to 15 length limit counts
			// untrimmed characters. For example, " abcde" in both fields is 6 characters, so it
			// passes.
			if (edt_pw.getText().toString().equals("")) {
				DialogFactory.showTiShi(SetPassWord.this, "密码不能为空");
			} else if (edt_pw_again.getText().toString().equals("")) {
				DialogFactory.showTiShi(SetPassWord.this, "请再次输入密码");
			} else if (edt_pw.getText().toString().trim()
					.equals(edt_pw_again.getText().toString().trim()) == false) {
				DialogFactory.showTiShi(SetPassWord.this, "两次输入的密码不一致");

			} else if (edt_pw.getText().length() > 15) {
				DialogFactory.showToast(SetPassWord.this, "不能超过15个字符");
			} else if (edt_pw.getText().length() < 6) {
				DialogFactory.showToast(SetPassWord.this, "不能少于6个字符");
			} else {
				commitData();
			}
		}
	};
	
	private void commitData() {
		// A fresh task is created on each submit, because an AsyncTask can be executed only once.
		Frag_SetpwReq f = new Frag_SetpwReq();
		f.execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.modify_pass_word, menu);
		return true;
	}
	class Frag_SetpwReq extends AsyncTask<String, String, Msg_Setpw> {
        private Dialog dialog;

		@Override
		protected Msg_Setpw doInBackground(String... params) {
			// This stays null when the request throws, which onPostExecute shows as a timeout
			// toast.
			Msg_Setpw msg_Setpw = null;
			try {
				String url = "https://www.app-host.example/app/login/updatePassword??ver=1.2.0";

				BasicNameValuePair mobile = new BasicNameValuePair("mobile",
						getIntent().getStringExtra("phone"));
				// The password is sent untrimmed, exactly as typed.
				BasicNameValuePair password = new BasicNameValuePair("password", edt_pw.getText()
						.toString());

				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(mobile);
				params2.add(password);
				msg_Setpw = MyHttpRequest.GetReturnSetpw_Reg(url,
						params2);
			} catch (Exception e) {

			}
			return msg_Setpw;
		}

		@Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Msg_Setpw result) {
        	try{
            		// The dialog is dismissed first so it closes on every outcome. If it was never
            		// created, the exception is caught and no result branch runs.
            		dialog.dismiss();
               	
               
        	if(result==null)
            {
        		Toast.makeText(SetPassWord.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }else if(result.code.equals("200")){
            	// On success, TabMain opens with no extras.
            	Intent intent=new Intent(SetPassWord.this,TabMain.class);
            	startActivity(intent);
            }
            else if(result.code.equals("300"))
            {
            	// Code "300" and every other non-200 code both show the server's data.message in
            	// the same kind of dialog.
            	DialogFactory.showTiShi(SetPassWord.this, result.data.message);
            }
            else
            {
            	DialogFactory.showTiShi(SetPassWord.this, result.data.message);
            }
        	}catch(Exception e) {
        		e.printStackTrace();
        		
        	}
        }
        
		@Override
        protected void onPreExecute() {
			try{
            	// The loading dialog is created and shown on the UI thread before the background
            	// request begins.
            	dialog= DialogFactory.createLoadingDialog(SetPassWord.this, "正在请求数据...");
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    				
    				@Override
    				public void onCancel(DialogInterface dialog) {
    					// Cancelling the dialog only closes it. The task keeps running, and
    					// onPostExecute still handles the result.
    					dialog.dismiss();
    				
    				}
    			});	
                dialog.show();
        	}catch(Exception e){
        		
        		e.printStackTrace();
        	}
        }
    	
	}
}
