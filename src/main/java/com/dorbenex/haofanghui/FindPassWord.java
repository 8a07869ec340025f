/*
 * Lets a user ask for a password-recovery code by phone number. The next button shows only while
 * the phone field holds exactly 11 characters. Tapping it runs Frag_FpwReq, which shows a loading
 * dialog, sends the number as "mobile" off the main thread, then either opens InputIdentifyCode
 * with the number or shows the server's message. Tapping the back image finishes the activity, and
 * tapping the outer layout hides the keyboard.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_Reg_Whether;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPassWord extends Activity{
	public ImageView iv_back;
	public EditText edt_phone;
	public ImageView iv_reg_buttonbefor;
	public ImageView iv_reg_buttonafter;
	public LinearLayout ll_layout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_find_pass_word);
		initView();
		initListener();
	}
	private void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		edt_phone=(EditText) findViewById(R.id.edt_phone);
		iv_reg_buttonbefor=(ImageView) findViewById(R.id.iv_reg_buttonbefor);
		iv_reg_buttonafter=(ImageView) findViewById(R.id.iv_reg_buttonafter);
		ll_layout=(LinearLayout) findViewById(R.id.ll_layout);
	}
	private void initListener() {
		iv_back.setOnClickListener(onclick);
		edt_phone.addTextChangedListener(watcher);
		iv_reg_buttonafter.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}
	
	/**
	 * One listener serves all three clickable views and tells them apart by reference; the checks
	 * are separate ifs, but a view can match only one of them.
	 */
	View.OnClickListener onclick=new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			if(v==iv_back){
				finish();
			}
			// Touching the background layout closes the soft keyboard, using the tapped view's
			// window token.
			if(v==ll_layout){
				InputMethodManager imm = (InputMethodManager) getSystemService(  
					    Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// Each tap builds a new task object, since an AsyncTask instance can be executed only
			// once.
			if(v==iv_reg_buttonafter){
				Frag_FpwReq req=new Frag_FpwReq();
				req.execute();
			}
		}
	};
	
	
	TextWatcher watcher = new TextWatcher (){
		@Override
		public void beforeTextChanged(CharSequence s,int start,int count ,int after){
			//在输入字符之前执行
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start,int before, int count) {
	//在输入字符或者输入过程中执行
		}
		// Reads the field itself rather than s; the button is visible only at exactly 11
		// characters, so both 10 and 12 hide it again.
		@Override
		public void afterTextChanged(Editable s) {
		//在输入完成后执行
			if(edt_phone.getText().length()==11){
				iv_reg_buttonafter.setVisibility(View.VISIBLE);
			}
			else
				iv_reg_buttonafter.setVisibility(View.GONE);
		}
	};
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.find_pass_word, menu);
		return true;
	}
	
	/**
	 * Sends the phone number and routes the reply; the dialog built in onPreExecute is dismissed
	 * at the start of onPostExecute, before the result is examined.
	 */
	class Frag_FpwReq extends AsyncTask<String, String, Msg_Reg_Whether>{

		private Dialog dialog;

		@Override
	    protected void onPreExecute(){
	    	try{

	    		dialog = DialogFactory.createLoadingDialog(FindPassWord.this, "正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			
	    }catch (Exception e) {
			e.printStackTrace();
		}
	 }
		@Override
		protected Msg_Reg_Whether doInBackground(String... params) {
			Msg_Reg_Whether msg_reg_wether=null;
			// Any failure while building or sending the request is swallowed and leaves null,
			// which onPostExecute reports as a network timeout toast.
			try{
				String Fpw_Reg_url="https://www.house-app.example/app/login/yanzhengma1?ver=1.2.0";
				BasicNameValuePair basicnvp=new BasicNameValuePair("mobile", edt_phone.getText().toString());
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(basicnvp);
				msg_reg_wether=MyHttpRequest.GetReturnFpw_Reg(Fpw_Reg_url, params1);
			}catch(Exception e){
				
			}
			return msg_reg_wether;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
		}
		
		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(Msg_Reg_Whether result) {
			try{
				dialog.dismiss();
				if(result==null){
					Toast.makeText(FindPassWord.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				}else {
					// On "200" the trimmed number is passed to InputIdentifyCode under the "phone"
					// extra; "300" and every other code show result.data.message in a prompt
					// dialog.
					if(result.code.equals("200")){
						Intent intent=new Intent(FindPassWord.this,InputIdentifyCode.class);
						intent.putExtra("phone", edt_phone.getText().toString().trim());
						startActivity(intent);
						
					}
					else if(result.code.equals("300")){
						DialogFactory.showTiShi(FindPassWord.this, result.data.message);
					}else{
						DialogFactory.showTiShi(FindPassWord.this, result.data.message);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}

	}

}
