/*
 * Login screen that posts the typed mobile number and password through MyHttpRequest in a
 * background task. The task runs from the login button or the keyboard's Go action. When the
 * server answers with code "200", it saves the mobile, the token and the token's remaining whole
 * days to the "MyPref" preferences, then shows a prompt whose confirm button opens TabMain. Other
 * answers show the server message, and a null result shows a timeout toast. The Back key sends the
 * user to the home screen instead of closing this activity.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_Login;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录界面
 */
public class Login extends Activity
{

	public EditText edt_phone,edt_pword;
	private TextView tv_login,tv_register,tv_forgetpasword;
	public LinearLayout ll_layout;
	/**
	 * Preferences file name. MenDianDetail reads the same "token" key that is saved here after a
	 * successful login.
	 */
	public String MyPref = "MyPref";
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		initView();
		initListener();
	}
	
	private void initView()
	{
		edt_phone=(EditText)findViewById(R.id.edt_phone);
		// Fills the phone box with the mobile number saved under the "moblie" key by the last
		// successful login, or leaves it empty on first run.
		edt_phone.setText(getSharedPreferences(MyPref, Activity.MODE_PRIVATE).getString("moblie", ""));
		edt_pword=(EditText)findViewById(R.id.edt_pword);
		tv_login=(TextView)findViewById(R.id.tv_login);
		tv_register=(TextView)findViewById(R.id.tv_register);
		tv_forgetpasword=(TextView)findViewById(R.id.tv_forgetpasword);
		ll_layout=(LinearLayout)findViewById(R.id.ll_layout);
	}
	
	private void initListener()
	{
		edt_phone.setOnClickListener(onclick);
		edt_phone.addTextChangedListener(watcher);
		edt_pword.setOnClickListener(onclick);
		edt_pword.setOnEditorActionListener(onEditor);
		tv_login.setOnClickListener(onclick);
		tv_register.setOnClickListener(onclick);
		tv_forgetpasword.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}

	/**
	 * Attached to the password box. The Go action starts a new login task, as the login button
	 * does, and returning true consumes it. Every other action returns false so it gets default
	 * handling.
	 */
	TextView.OnEditorActionListener onEditor=new TextView.OnEditorActionListener()
	{
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			boolean res = false;
			switch (actionId) {
			case EditorInfo.IME_ACTION_GO:
				Frag_LoginReq frag_loginreq=new Frag_LoginReq();
				frag_loginreq.execute();
				res = true;
				break;

			default:
				break;
			}
			return res;
		}
	};
	
	TextWatcher watcher=new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Emptying the phone box also clears the password, so a password is never left paired
			// with a cleared number.
			if (edt_phone.getText().toString().equals("")) {
				edt_pword.setText("");
			}

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * A single listener is shared by all registered views and matched by reference. Phone and
	 * password boxes are registered too, but no branch matches them, so clicking them does nothing
	 * here.
	 */
	View.OnClickListener onclick=new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			if (v==tv_login)
			{
				// A fresh task is created on each click because an AsyncTask instance can be
				// executed only once.
				Frag_LoginReq frag_loginreq=new Frag_LoginReq();
				frag_loginreq.execute();
			}
			if (v == tv_register) {
				Intent intent = new Intent(Login.this, Register.class);
				startActivity(intent);
			}
			if (v == tv_forgetpasword) {
				Intent intent = new Intent(Login.this, FindPassWord.class);
				startActivity(intent);
			}
			// Tapping the background layout hides the soft keyboard.
			if (v==ll_layout){
				InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			}
		}
		
	};

	class Frag_LoginReq extends AsyncTask<String, String, Msg_Login> {

		private Dialog dialog;
		
		@Override
		protected Msg_Login doInBackground(String... params) {
			// Stays null if anything in the try block throws, and onPostExecute reports a null
			// result as a timeout.
			Msg_Login msg_Login = null;
			try {
				String urlStr = "https://www.estate-app.example/app/login/loginsubmit?ver=1.2.0";

				BasicNameValuePair bvp = new BasicNameValuePair("mobile",edt_phone.getText().toString());
				BasicNameValuePair bvppassword = new BasicNameValuePair("password",edt_pword.getText().toString());

				List<NameValuePair> paraList = new ArrayList<NameValuePair>();
				paraList.add(bvp);
				paraList.add(bvppassword);

				msg_Login = MyHttpRequest.GetReturnMsg_LoginReg(
						urlStr, paraList);

			} catch (Exception e) {
			}

			return msg_Login;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(final Msg_Login result) {
			try {
				// The loading dialog was created in onPreExecute, which runs before this method.
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(Login.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Only "200" saves anything. "300" and every other code show
					// result.data.message the same way.
					if (result.code.equals("200")) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						java.util.Date dt = null;
						try {
							dt = sdf.parse(result.data.effecttime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Long currenttime = System.currentTimeMillis();//系统当前时间
						Long effectime = dt.getTime();//token过期时间
						Long diff = effectime - currenttime;//过期时间-当前时间=剩余多少毫秒过期
						// Integer division drops the fraction: 2.5 days left, which is 216000000
						// ms, gives 2, and half a day past expiry, -43200000 ms, gives 0.
						Long days = diff/86400000;//再除以86400000得到剩余天数
						SharedPreferences mySharedPreferences = getSharedPreferences(MyPref, 
								Activity.MODE_PRIVATE); 
						SharedPreferences.Editor editor = mySharedPreferences.edit(); 
						editor.putString("moblie", edt_phone.getText().toString());
						editor.putString("token", result.data.token);
						// Stores the day count as text, not the expiry timestamp itself.
						editor.putString("effecttime", String.valueOf(days));
						// commit() writes synchronously, so the token is stored before TabMain can
						// be opened from the prompt.
						editor.commit();
						showTiShi_2(Login.this, result.data.message);
					} else if(result.code.equals("300")){
						DialogFactory.showTiShi(Login.this, result.data.message);
					} else{
						DialogFactory.showTiShi(Login.this, result.data.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(Login.this,
						"正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialog.dismiss();
					}

				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/* 提示框 */
	public static void showTiShi_2(final Context context, String strContent) {

		// Static prompt used after login succeeds. Its confirm button dismisses the dialog and
		// starts TabMain with the extra "coke" set to "1", and the calling activity is not
		// finished.
		final Dialog dialog = new Dialog(context, R.style.Translucent);
		View view = LayoutInflater.from(context).inflate(R.layout.prompt_dialog,
				null);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, TabMain.class);
				intent.putExtra("coke", "1");
				context.startActivity(intent);
			}
		});

		tv_message.setText(strContent);

		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 0.9f; // 设置透明度
		window.setAttributes(wl);
		dialog.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first Back event is handled: instead of finishing, it starts the home screen
		 // in a new task, so Login stays in its task. Repeats from a held key go to the default
		 // handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {   
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			this.startActivity(mHomeIntent);
			return true;
	    } else{
        	return super.onKeyDown(keyCode,event);
        } 
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
