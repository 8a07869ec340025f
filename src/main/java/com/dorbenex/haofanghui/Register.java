/*
 * Lets a user enter a phone number and request a verification code for registration. The text
 * watcher shows the get-code button only when the input is exactly 11 characters and matches the
 * mobile pattern. Tapping that button starts Frag_RegReq, which shows a loading dialog, posts the
 * number on a background thread, and then dismisses the dialog and acts on the response code. Code
 * "200" opens InputIdentifyCode with the phone number and flag "1". Code "300" shows a prompt
 * whose confirm button opens Login, and any other code shows the server message through
 * DialogFactory.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.dorbenex.haofanghui.beans.Msg_Reg_Whether;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Register extends Activity {

	private ImageView iv_back, iv_get_identifycode;
	/**
	 * edt_text is the phone input, bound to R.id.edt_clear, and both the watcher and the request
	 * task read it.
	 */
	public EditText edt_phone, edt_text, edt_pword;
	public LinearLayout ll_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		// initView must run before initListener, because the listeners attach to the views it
		// looks up; in the other order those fields are still null.
		initView();
		initListener();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		edt_text = (EditText) findViewById(R.id.edt_clear);
		iv_get_identifycode = (ImageView) findViewById(R.id.iv_get_identifycode);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		edt_text.addTextChangedListener(watcher);
		iv_get_identifycode.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}

	/**
	 * One listener serves every clickable view and tells them apart by reference comparison. Each
	 * view matches at most one of the independent checks.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();

			}
			// A tap on the background layout hides the soft keyboard for the window.
			if (v == ll_layout) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			if (v == iv_get_identifycode) {
				// A new task is built on every click, because an AsyncTask instance can be
				// executed only once.
				Frag_RegReq q = new Frag_RegReq();
				q.execute();

			}

		}
	};
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The length test runs first, so the regex only sees 11-character input. For example,
			// the 10-character "1381234567" hides the button without a pattern check.
			if (edt_text.getText().length() == 11) {
				// Example: "13812345678" matches and shows the button. "15412345678" fails,
				// because the second group excludes a 4 after 15.
				if (isMobileNO(edt_text.getText().toString()) == true) {
					iv_get_identifycode.setVisibility(View.VISIBLE);
				} else {
					iv_get_identifycode.setVisibility(View.GONE);
				}
			} else {
				iv_get_identifycode.setVisibility(View.GONE);

			}

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}
	
    class Frag_RegReq extends AsyncTask<String, String, Msg_Reg_Whether>{
        private Dialog dialog;

		@Override
		protected Msg_Reg_Whether doInBackground(String... params) {
			 // This stays null when the request throws, and onPostExecute reports null as a
			 // timeout toast.
			 Msg_Reg_Whether whether=null;
			  try{
					String url ="http://www.app-host.example/app/login/yanzhengma?ver=1.2.0";
					// The mobile number is the only form parameter sent.
					BasicNameValuePair  mobile= new BasicNameValuePair("mobile", edt_text.getText().toString());
	                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
	      	       params2.add(mobile);
	      	       whether=MyHttpRequest.GetReturnIdentify_CodeReg(url, params2);
	     	        	}catch(Exception e){
	     	        		
	     	        	}
			return whether;
		}
		@Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Msg_Reg_Whether result) {
        	try{
            		// The dialog is dismissed before branching, so it closes on every outcome. If
            		// onPreExecute never assigned it, the exception lands in the catch and no
            		// branch runs.
            		dialog.dismiss();
               	
               
        	if(result==null)
            {
            	Toast.makeText(Register.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }else if(result.code.equals("200")){
            	
            	Intent intent=new Intent(Register.this,InputIdentifyCode.class);
            	intent.putExtra("flag", "1");
            	// The phone number is trimmed so the next screen gets it without surrounding
            	// spaces.
            	intent.putExtra("phone", edt_text.getText().toString().trim());
            	startActivity(intent);
            }
            else if(result.code.equals("300"))
            {
            	showTiShi_1(Register.this,result.data.message);
            }
            else
            {
            	DialogFactory.showTiShi(Register.this, result.data.message);
            }
        	}catch(Exception e) {
        		e.printStackTrace();
        		
        	}
		
		
        }
        
		@Override
        protected void onPreExecute() {
			try{
            	// onPreExecute runs on the UI thread before doInBackground, so the loading dialog
            	// is up while the request is in flight.
            	dialog= DialogFactory.createLoadingDialog(Register.this, "正在请求数据...");
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    				
    				@Override
    				public void onCancel(DialogInterface dialog) {
    					// Cancelling the dialog only closes it. The task is not cancelled, so
    					// onPostExecute still runs and may start the next screen.
    					dialog.dismiss();
    				
    				}
    			});	
                dialog.show();
        	}catch(Exception e){
        		
        		e.printStackTrace();
        	}
        }
    	
	}
	
	/**
	 * Builds a translucent dialog from prompt_dialog that shows message. Its confirm button
	 * dismisses the dialog and then starts Login from the given context.
	 */
	public static void showTiShi_1(Context context,String message) {
		final Dialog dialog = new Dialog(context, R.style.Translucent);
		View view = LayoutInflater.from(context).inflate(
				R.layout.prompt_dialog, null);
		// A final copy is needed so the anonymous click listener can capture the context
		// parameter.
		final Context context2=context;
		TextView tv_sure = (TextView) view
				.findViewById(R.id.tv_sure);
		TextView tv_message = (TextView) view
				.findViewById(R.id.tv_message);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent=new Intent(context2	,Login.class);
				context2.startActivity(intent);
			}
		});
		tv_message.setText(message);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 0.9f; // 透明度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	
	/** 
     * 验证手机格式 
     */  
    public boolean isMobileNO(String mobiles) {  
    	// 13x、15x（154除外）、18x 开头，后接8位数字
    	 Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
    	
         // matches() requires the whole string to fit the pattern, so an 11-digit number with
         // extra trailing characters is rejected.
         Matcher m = p.matcher(mobiles);
       
         return m.matches();
    } 
	
}
