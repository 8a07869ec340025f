/*
 * Lets the user type and submit feedback. The submit icon refuses empty input; otherwise it starts
 * FeedBackReq, which posts the text as the "fankui" form field along with the stored token, while
 * a watcher keeps a character counter in tv_conner. Results with code "200" are shown by
 * showTiShi_1, whose confirm button also closes the screen. Other codes use
 * DialogFactory.showTiShi and leave the user on the form to retry.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_FeedBack;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈
 * 
 */
public class FeedBack extends Activity {

	private ImageView iv_back;
	private EditText et_content;
	private TextView tv_conner;
	private ImageView iv_feedback_finish;
	public String MyPref = "MyPref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feed_back);
		initView();
		// Nothing is requested on open; a request starts only from the submit button.
		initListener();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_conner = (TextView) findViewById(R.id.tv_conner);
		iv_feedback_finish = (ImageView) findViewById(R.id.iv_feedback_finish);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		iv_feedback_finish.setOnClickListener(onclick);
		et_content.addTextChangedListener(watcher);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();
			}
			if (v == iv_feedback_finish) {
				// Only the exact empty string is refused, so text made only of spaces is sent.
				if (et_content.getText().toString().equals("")) {
					DialogFactory.showTiShi(FeedBack.this, "意见不能为空!");
					et_content.setHint("请在这里输入您的反馈意见");
				} else {
					initData();
				}
			}
		}
	};

	private void initData() {
		FeedBackReq req = new FeedBackReq();
		req.execute();
	}

	/**
	 * Builds its own prompt from prompt_dialog rather than using DialogFactory, so that confirming
	 * both dismisses the prompt and calls finish(), ending the screen.
	 */
	public void showTiShi_1(Context context, String message) {
		final Dialog dialog = new Dialog(context, R.style.Translucent);
		View view = LayoutInflater.from(context).inflate(
				R.layout.prompt_dialog, null);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		tv_message.setText(message);
		dialog.setContentView(view);
		dialog.show();
	}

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
			// Shows the current length against 200, so 37 characters display as "37/200"; nothing
			// here stops input past 200.
			tv_conner.setText(String.valueOf(et_content.getText().length())
					+ "/200");
		}
	};

	class FeedBackReq extends AsyncTask<String, String, Msg_FeedBack> {
		private Dialog dialog;

		@Override
		protected Msg_FeedBack doInBackground(String... params) {
			Msg_FeedBack back = null;
			try {
				String url = "https://www.app-api.example/app/zhanghu/zhanghu_fankui?ver=1.2.0";
				String token = getSharedPreferences(MyPref, MODE_PRIVATE)
						.getString("token", "");
				// The field is read when the background step runs, not at the moment submit was
				// tapped.
				BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
						"fankui", et_content.getText().toString());
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(basicNameValuePair);
				// A single pair, fankui set to the text, goes to the request helper together with
				// the token.
				back = MyHttpRequest.GetReturnMsg_FbReg(url, token, values);
			} catch (Exception e) {
			}
			return back;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_FeedBack result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(FeedBack.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (result.code.equals("200")) {
						// Under code "200", data true shows a success prompt and false shows the
						// server's message. Both use showTiShi_1, so confirming either one closes
						// the screen.
						if (result.data == true) {
							showTiShi_1(FeedBack.this, "提交成功");
						} else {
							showTiShi_1(FeedBack.this, result.message);
						}
					} else if (result.code.equals("300")) {
						DialogFactory.showTiShi(FeedBack.this, result.message);
					} else {
						DialogFactory.showTiShi(FeedBack.this, result.message);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(FeedBack.this,
						"正在请求数据...");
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feed_back, menu);
		return true;
	}

}
