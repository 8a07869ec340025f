/*
 * Shows the profile of the user's assigned customer manager and lets the user call them. onCreate
 * binds the views, wires the back and phone buttons and runs Customer_Executive_Req, which fetches
 * the manager with the stored token. onPostExecute loads the avatar through AsyncImageLoader and
 * fills the text fields with labelled values. The phone button later reads the number back from
 * tv_personphone, so it depends on the exact text written there.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_CustomExecutive;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

/**
 * 我的客户-客户经理
 * 
 */
public class Customer_Executive extends Activity {

	public ImageView iv_back;
	public ImageView iv_khzy_phone;
	public ImageView iv_roundhead;
	public TextView tv_name;
	public TextView tv_wechat;
	public TextView tv_personphone;
	public TextView tv_email;
	public TextView tv_sign;
	/**
	 * One loader per screen, used only for the avatar in onPostExecute.
	 */
	private AsyncImageLoader asynImgloder = new AsyncImageLoader();
	public String MyPref = "MyPref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_customer_executive);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_roundhead = (ImageView) findViewById(R.id.iv_roundhead);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_personphone = (TextView) findViewById(R.id.tv_personphone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		iv_khzy_phone = (ImageView) findViewById(R.id.iv_khzy_phone);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		// Both buttons share one listener, which tells them apart by comparing the clicked view.
		iv_khzy_phone.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();
			}
			if (v == iv_khzy_phone) {
				Intent intent = new Intent(Customer_Executive.this,
						CallPhone.class);
				// The number is recovered from the displayed text by removing the label that
				// onPostExecute prepends, so label plus 12345 becomes 12345. Before the data
				// arrives, the field holds the layout's text, and that text is passed instead.
				intent.putExtra("phonenumber", tv_personphone.getText()
						.toString().replace("电话：", ""));
				startActivity(intent);
			}
		}
	};

	private void initData() {
		Customer_Executive_Req req = new Customer_Executive_Req();
		req.execute();
	}

	class Customer_Executive_Req extends
			AsyncTask<String, String, Msg_CustomExecutive> {
		private Dialog dialog;

		@Override
		protected Msg_CustomExecutive doInBackground(String... params) {
			Msg_CustomExecutive executive = null;
			try {
				String url = "https://www.app-api.example/app/kefu/index_kefu?ver=1.2.0";
				// If no token was stored, the empty string is sent.
				String token = getSharedPreferences(MyPref, MODE_PRIVATE)
						.getString("token", "");
				executive = MyHttpRequest
						.GetReturnMsg_Executive(url, token);
			} catch (Exception e) {

			}
			// Null here, from any exception, is reported by onPostExecute as a timeout toast.
			return executive;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_CustomExecutive result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(Customer_Executive.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {
						// Whatever loadDrawable returns is set on iv_roundhead at once. The
						// ImageCallback sets the drawable it is handed onto the ImageView it is
						// handed, which is iv_roundhead.
						iv_roundhead
								.setImageDrawable(asynImgloder
										.loadDrawable(
												result.data.kefuinfo.picurl1,
												iv_roundhead,
												new ImageCallback() {
													@Override
													public void imageLoaded(
															Drawable imageDrawable,
															ImageView imageView,
															String imageUrl) {
														imageView
																.setImageDrawable(imageDrawable);
													}
												}));
						tv_name.setText(result.data.kefuinfo.username);
						// Each field gets a fixed label prefix. Java string concatenation turns a
						// null value into the text "null" after the label.
						tv_wechat.setText("微信：" + result.data.kefuinfo.wechat);
						tv_personphone.setText("电话："
								+ result.data.kefuinfo.mobile);
						tv_email.setText("邮箱：" + result.data.kefuinfo.email);
						tv_sign.setText("宣言：" + result.data.kefuinfo.sign);
					} else {
						// Codes other than "200" leave every field at its layout text and show the
						// server message instead.
						DialogFactory.showTiShi(Customer_Executive.this,
								result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(
						Customer_Executive.this, "正在请求数据...");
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
		getMenuInflater().inflate(R.menu.custm__ser__executive, menu);
		return true;
	}

}
