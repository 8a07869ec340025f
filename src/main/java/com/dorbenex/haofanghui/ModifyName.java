/*
 * Runs the edit-display-name screen: the current name from the launching intent appears as the
 * input hint, and a confirm button sends a non-empty new name to the server. The name is stored in
 * userName before the background task starts; the task reads it for the request, and the success
 * dialog reads it again to return it. When the server answers code 200 and the user confirms, the
 * activity sets RESULT_OK with the new name under "username" and finishes. Other codes, or a
 * failed request, leave the screen open.
 */
package com.dorbenex.haofanghui;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_ModifyName;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyName extends Activity {

	/**
	 * Written on the UI thread just before the task is executed; read later by doInBackground and
	 * by the success callback, so it must be set before execute.
	 */
	public String userName;
	public String MyPref = "MyPref";
	private ImageView iv_back;
	public EditText et_modifyname;
	public Button btn_modify_queding;
	public LinearLayout ll_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_name);
		initView();
		initLisener();
	}
	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		et_modifyname = (EditText)findViewById(R.id.edt_modifyname);
		// Used only as a hint, so the field starts empty and the old name is never submitted
		// unless typed again.
		et_modifyname.setHint(getIntent().getStringExtra("username"));
		btn_modify_queding = (Button)findViewById(R.id.btn_modify_queding);
		ll_layout = (LinearLayout)findViewById(R.id.ll_layout);
	}
	private void initLisener() {
		iv_back.setOnClickListener(onclick);
		btn_modify_queding.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==iv_back){
				finish();
			}
			if(v==btn_modify_queding){
				// Only a completely empty field is rejected; a name made only of spaces passes and
				// is sent as typed.
				if(et_modifyname.getText().toString().equals("")){
					DialogFactory.showTiShi(ModifyName.this, "名字不能为空！");
				}else{
					userName = et_modifyname.getText().toString();
					// A fresh task is created per press, since an AsyncTask can run only once.
					ModifyName_Req req = new ModifyName_Req();
					req.execute();
				}
			}
			if(v==ll_layout){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
			}
		}
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modify_name, menu);
		return true;
	}
	class ModifyName_Req extends AsyncTask<String, String, Msg_ModifyName> {
		private Dialog dialog;
		@Override
		protected Msg_ModifyName doInBackground(String... params) {
			try{
				String url = "https://api.example/app/zhanghu/zhanghu_edituserinfo?ver=1.2.0";
				// Reads the token from the same private preferences file; if none is saved, the
				// empty default is sent.
				String token = getSharedPreferences(MyPref, MODE_PRIVATE).getString("token","");
				NameValuePair p = new BasicNameValuePair("username",userName);
				List<NameValuePair> l = new ArrayList<NameValuePair>();
				l.add(p);
				// This helper takes the token before the parameter list, unlike the order used by
				// the password request on the signed-in screen.
				return MyHttpRequest.GetReturnMsg_MNReg(url,token,l);
			}catch(Exception e){
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			try{
				// The loading dialog's cancel listener only dismisses it and does not stop the
				// request.
				dialog = DialogFactory.createLoadingDialog(ModifyName.this, "正在请求数据...");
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
		protected void onPostExecute(final Msg_ModifyName result) {
			try{
				dialog.dismiss();
				if(result==null){
					Toast.makeText(ModifyName.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				}else if(result.code.equals("200")){
					final Dialog dialog = new Dialog(ModifyName.this,R.style.Translucent);
					View v = LayoutInflater.from(ModifyName.this).inflate(R.layout.prompt_dialog, null);
					TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
					TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
					tv_sure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// hand the new name back to the caller
							Intent intent = new Intent();
							// The result uses the same "username" key that initView reads from the
							// launching intent.
							intent.putExtra("username", userName);
							setResult(RESULT_OK, intent);
							dialog.dismiss();
							finish();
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
					DialogFactory.showTiShi(ModifyName.this, result.data.message);
				}else{
					DialogFactory.showTiShi(ModifyName.this, result.data.message);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
}
