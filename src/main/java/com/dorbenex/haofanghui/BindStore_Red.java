/*
 * Lets the user enter a store number and bind it to the logged-in account. A bind tap rejects
 * empty input, then runs BindStore_Req: a loading dialog, a background post of storenumber with
 * the MyPref token, then a prompt. On a 200 reply, showTiShi_1 shows a prompt whose confirm button
 * returns the entered number to the calling activity as RESULT_OK and finishes this one. Tapping
 * the background layout hides the keyboard, and ll_sqhz opens ShenQingHZ.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.dorbenex.haofanghui.beans.Msg_BindStore;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindStore_Red extends Activity {
	public String MyPref = "MyPref";
	public ImageView iv_back;
	public LinearLayout ll_sqhz;
	/**
	 * Static so the static showTiShi_1 can read the entered store number inside its confirm-button
	 * listener; it points at the field of the most recently created instance.
	 */
	public static EditText edt_bindstore;
	public Button btn_bind;
	public LinearLayout ll_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bind_store0);
		initView();
		initListener();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_sqhz = (LinearLayout) findViewById(R.id.ll_sqhz);
		edt_bindstore = (EditText) findViewById(R.id.edt_bindstore);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		ll_sqhz.setOnClickListener(onclick);
		btn_bind.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == iv_back)
				finish();
			if (v == ll_sqhz) {
				Intent intent = new Intent(BindStore_Red.this,
						ShenQingHZ.class);
				startActivity(intent);
			}
			if (v == btn_bind) {
				// Only an exactly empty string is rejected; input of spaces passes this check and
				// is sent as typed.
				if (edt_bindstore.getText().toString().equals("")) {
					DialogFactory.showTiShi(BindStore_Red.this,"门店码不能为空！");
					return;
				}
				initData();
			}
			if (v == ll_layout) {
				// Hides the soft keyboard using the tapped background view's window token, so
				// tapping outside the field dismisses it.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	};

	private void initData() {
		// 绑定
		BindStore_Req req = new BindStore_Req();
		// An AsyncTask instance can run only once, so each bind tap builds a new one; execute()
		// runs onPreExecute and onPostExecute on the UI thread and doInBackground off it.
		req.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bind_store, menu);
		return true;
	}

	class BindStore_Req extends AsyncTask<String, String, Msg_BindStore> {
		private Dialog dialog;

		@Override
		protected Msg_BindStore doInBackground(String... params) {
			// Remains null if building or sending the request throws, which onPostExecute reports
			// as a timeout toast.
			Msg_BindStore msg_bs = null;
			try {
				String url = "https://www.store-app.example/app/mendian/zhanghu_bangding?ver=1.2.0";
				SharedPreferences sp = getSharedPreferences(MyPref,
						Activity.MODE_PRIVATE);
				String token = sp.getString("token", "");
				BasicNameValuePair nvp = new BasicNameValuePair("storenumber",
						edt_bindstore.getText().toString());
				List<NameValuePair> lstNVP = new ArrayList<NameValuePair>();
				lstNVP.add(nvp);
				msg_bs = MyHttpRequest.GetReturnMsg_BSReg(url, token, lstNVP);
			} catch (Exception e) {
			}
			return msg_bs;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_BindStore result) {
			try {
				// Closes the loading dialog from onPreExecute before showing the outcome.
				dialog.dismiss();
				if (result == null)
					Toast.makeText(BindStore_Red.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				else {
					// Only a 200 reply uses showTiShi_1, which returns the store number and closes
					// this screen; 300 and any other code just show the message and keep the
					// screen open.
					if (result.code.equals("200")) {
						showTiShi_1(BindStore_Red.this,result.message);
					} else if (result.code.equals("300")) {
						DialogFactory.showTiShi(BindStore_Red.this,result.message);
					} else {
						DialogFactory.showTiShi(BindStore_Red.this,result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(BindStore_Red.this,
						"正在请求数据...");
				// Cancelling only dismisses the loading dialog; the request is not cancelled and
				// its result is still handled.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds a translucent prompt with the given text. Its confirm button puts the current
	 * edt_bindstore text into a result Intent as storenumber, sets RESULT_OK and finishes the
	 * activity. context must be an Activity, because it is cast to one when the button is pressed.
	 */
	public static void showTiShi_1(final Context context, String str) {
		final Dialog dialog = new Dialog(context,R.style.Translucent);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.prompt_dialog, null);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		final TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Read when the button is tapped, not when the dialog is built, so the value is
				// whatever the field holds at that moment.
				intent.putExtra("storenumber", edt_bindstore.getText().toString());
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				dialog.dismiss();
				((Activity) context).finish();
			}
		});
		tv_message.setText(str);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp =  window.getAttributes();
		// Alpha 0.9 makes the whole dialog window slightly see-through.
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		dialog.show();
	}
}
