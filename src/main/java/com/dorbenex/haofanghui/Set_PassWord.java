/*
 * Registration form that collects a name, a password entered twice, a recommend code and a sex
 * choice. It then posts them together with the phone number from the launching intent's "phone"
 * extra. The sex field is shared state: the toggle clicks set it and the background task reads it.
 * The submit click validates in a fixed order and only then starts Frag_ZcxxReq. That task shows a
 * loading dialog, posts the form off the UI thread, and finally shows the server's message.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_Register;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Set_PassWord extends Activity {
	private TextView tv_man_1, tv_man_2, tv_women_1, tv_women_2;
	private ImageView iv_back, iv_sure;
	public EditText edt_name, edt_password, edt_pw_again, edt_recommend_code;
	public LinearLayout ll_layout;
	/**
	 * sex starts as "0" when no choice is made. Tapping tv_man_1 sets it to "1" and tapping
	 * tv_women_1 sets it to "2". The value is sent as the "sex" parameter.
	 */
	public String sex = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_password);
		initView();
		initListener();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_man_1 = (TextView) findViewById(R.id.tv_man_1);
		tv_man_2 = (TextView) findViewById(R.id.tv_man_2);
		tv_women_1 = (TextView) findViewById(R.id.tv_women_1);
		tv_women_2 = (TextView) findViewById(R.id.tv_women_2);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_password = (EditText) findViewById(R.id.edt_pw);
		edt_pw_again = (EditText) findViewById(R.id.edt_pw_again);
		edt_recommend_code = (EditText) findViewById(R.id.edt_recommend_code);
		iv_sure = (ImageView) findViewById(R.id.iv_sure);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		tv_man_1.setOnClickListener(onclick);
		tv_man_2.setOnClickListener(onclick);
		tv_women_1.setOnClickListener(onclick);
		tv_women_2.setOnClickListener(onclick);
		iv_sure.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}

	/**
	 * One listener handles every clickable view. The checks are separate ifs compared by
	 * reference, and each view matches at most one.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();

			}
			if (v == ll_layout) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// Each option is drawn as two text views that swap visibility. Choosing man shows
			// tv_man_2 and, at the same time, resets the women pair back to tv_women_1.
			if (v == tv_man_1) {
				tv_man_2.setVisibility(View.VISIBLE);
				// INVISIBLE, unlike GONE, keeps the hidden view's space so the row does not shift.
				tv_man_1.setVisibility(View.INVISIBLE);
				tv_women_1.setVisibility(View.VISIBLE);
				tv_women_2.setVisibility(View.INVISIBLE);
				sex = "1";
			}

			if (v == tv_women_1) {
				tv_women_2.setVisibility(View.VISIBLE);
				tv_women_1.setVisibility(View.INVISIBLE);
				tv_man_1.setVisibility(View.VISIBLE);
				tv_man_2.setVisibility(View.INVISIBLE);
				sex = "2";
			}
			if (v == iv_sure) {
				// The checks run in order and stop at the first failure. Unlike the reset screen,
				// the password equality here is not trimmed. For example, a one-letter name with
				// everything else valid passes every earlier check and fails at the under-2 name
				// check.
				if (edt_name.getText().toString().equals("")) {
					DialogFactory.showTiShi(Set_PassWord.this, "姓名不能为空");
				} else if (edt_password.getText().toString().equals("")) {
					DialogFactory.showTiShi(Set_PassWord.this, "密码不能为空");
				} else if (edt_pw_again.getText().toString().equals("")) {
					DialogFactory.showTiShi(Set_PassWord.this, "请再次输入密码");
				} else if (edt_password.getText().toString()
						.equals(edt_pw_again.getText().toString()) == false) {
					DialogFactory.showTiShi(Set_PassWord.this, "两次输入的密码不一致");

				} else if (edt_recommend_code.getText().toString().equals("")) {
					DialogFactory.showTiShi(Set_PassWord.this, "推荐码不能为空");
				} else if (edt_name.getText().length() > 8) {
					DialogFactory.showTiShi(Set_PassWord.this, "不能超过8个字符");
				} else if (edt_name.getText().length() < 2) {
					DialogFactory.showTiShi(Set_PassWord.this, "不能少于2个字符");
				} else if (edt_password.getText().length() > 15) {
					DialogFactory.showTiShi(Set_PassWord.this, "不能超过15个字符");
				} else if (edt_password.getText().length() < 6) {
					DialogFactory.showTiShi(Set_PassWord.this, "不能少于6个字符");
				} else {
					commitData();
				}
			}
		}
	};

	private void commitData() {
		// A new task is created per submit, because an AsyncTask instance can be executed only
		// once.
		Frag_ZcxxReq f = new Frag_ZcxxReq();
		f.execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.set__pass_word, menu);
		return true;
	}

	class Frag_ZcxxReq extends AsyncTask<String, String, Msg_Register> {
        private Dialog dialog;
		@Override
		protected Msg_Register doInBackground(String... params) {
			// This stays null if building or sending the request throws, and onPostExecute then
			// shows a timeout toast.
			Msg_Register Msg_RReg = null;
			try {
				String url = "https://www.app-host.example/app/login/userregister?ver=1.2.0";

				// The mobile number comes from the launching intent rather than from this form.
				BasicNameValuePair mobile = new BasicNameValuePair("mobile", getIntent().getStringExtra("phone"));
				BasicNameValuePair username = new BasicNameValuePair("username", edt_name.getText().toString());
				BasicNameValuePair password = new BasicNameValuePair("password",
						edt_password.getText()
						.toString());

				BasicNameValuePair codenumber = null;
				if (edt_recommend_code.getText().toString().equals(null) == false) {
					codenumber = new BasicNameValuePair("codenumber",
							edt_recommend_code.getText().toString());
				}

				// The current sex value is read here on the background thread when the task runs.
				BasicNameValuePair sex_ = new BasicNameValuePair("sex", sex);

				// The parameters are added in this order: mobile, username, password, codenumber,
				// sex.
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(mobile);
				params2.add(username);
				params2.add(password);
				params2.add(codenumber);
				params2.add(sex_);
				Msg_RReg = MyHttpRequest.GetReturnMsg_RReg(url,
						params2);
			} catch (Exception e) {

			}
			return Msg_RReg;
		}

		@Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Msg_Register result) {
        	try{
            		// The dialog is dismissed before the result is examined. If onPreExecute did
            		// not create it, the catch swallows the exception and no message is shown.
            		dialog.dismiss();
               	
               
        	if(result==null)
            {
        		Toast.makeText(Set_PassWord.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }else if(result.code.equals("200")){
            	// Success reads data.message and stays on this screen. Any other code reads the
            	// top-level message field instead.
            	DialogFactory.showTiShi(Set_PassWord.this, result.data.message);
            } else {
            	DialogFactory.showTiShi(Set_PassWord.this, result.message);
            }
        	}catch(Exception e) {
        		e.printStackTrace();
        		
        	}
        }
        
		@Override
        protected void onPreExecute() {
			try{
            	// The dialog is created on the UI thread before the background work starts.
            	dialog= DialogFactory.createLoadingDialog(Set_PassWord.this, "正在请求数据...");
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    				
    				@Override
    				public void onCancel(DialogInterface dialog) {
    					// Cancelling hides the dialog without cancelling the task, so the result
    					// is still handled in onPostExecute.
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
