/*
 * Takes the verification code sent to a phone, in either the registration flow or the
 * password-recovery flow. The flow is chosen once in onCreate from the flag extra. Next only
 * checks that something was typed, then opens that flow's next screen with the phone number. The
 * resend link runs CodeReq, which asks the flow's own endpoint for a new code and shows the
 * server's reply in a prompt.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_Reg_Whether;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入验证码：flag 为 "1" 时是注册（下一步 Set_PassWord），否则是找回密码（下一步 ModifyPasswordOut）
 */
public class InputIdentifyCode extends Activity implements View.OnClickListener {
	public ImageView iv_back, iv_next;
	public TextView tv_phone, tv_again;
	public EditText edt_yzma;
	public String phone;
	/**
	 * True only when the flag extra is exactly "1". A missing flag means password recovery.
	 */
	public boolean register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_input_identify_code);
		phone = getIntent().getStringExtra("phone");
		// Calling equals on the literal keeps a missing flag from throwing; a null flag simply
		// selects recovery.
		register = "1".equals(getIntent().getStringExtra("flag"));
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_again = (TextView) findViewById(R.id.tv_again);
		edt_yzma = (EditText) findViewById(R.id.edt_yzma);
		tv_phone.setText(phone);
		iv_back.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		tv_again.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back) {
			finish();
		} else if (v == tv_again) {
			new CodeReq().execute();
		} else if (v == iv_next) {
			// Input of only whitespace counts as empty. The activity stays open after Next, so
			// back returns here.
			if (edt_yzma.getText().toString().trim().equals("")) {
				DialogFactory.showTiShi(InputIdentifyCode.this, "验证码不能为空");
				return;
			}
			Intent intent = new Intent(InputIdentifyCode.this, register ? Set_PassWord.class : ModifyPasswordOut.class);
			intent.putExtra("phone", phone);
			startActivity(intent);
		}
	}

	/** 重新获取验证码，注册与找回密码各用其请求 */
	class CodeReq extends AsyncTask<String, String, Msg_Reg_Whether> {
		private Dialog dialog;

		@Override
		protected Msg_Reg_Whether doInBackground(String... params) {
			Msg_Reg_Whether whether = null;
			try {
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(new BasicNameValuePair("mobile", phone));
				// register picks both the endpoint and the request method. Both requests send only
				// the mobile parameter.
				if (register) {
					whether = MyHttpRequest.GetReturnIdentify_CodeReg("http://www.app-host.example/app/login/yanzhengma?ver=1.2.0", params2);
				} else {
					whether = MyHttpRequest.GetReturnFpw_Reg("https://www.house-app.example/app/login/yanzhengma1?ver=1.2.0", params2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return whether;
		}

		@Override
		protected void onPreExecute() {
			dialog = DialogFactory.createLoadingDialog(InputIdentifyCode.this, "正在请求数据...");
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		@Override
		protected void onPostExecute(Msg_Reg_Whether result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(InputIdentifyCode.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				} else {
					// The server's message is shown whatever the outcome; no result code is
					// checked here.
					DialogFactory.showTiShi(InputIdentifyCode.this, result.data.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
