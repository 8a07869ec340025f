/*
 * Lets the user pick one of three sex options and saves the choice to the server straight away.
 * The "sex" extra ("0", "1" or "2") decides which check mark shows first. Tapping a row moves the
 * mark and stores the row's label in tv_sex and its code in sexnum. It then starts a
 * ModifySex_Req, which sends sexnum together with the saved token. On a "200" reply, a prompt
 * shows the server message, and confirming it hands tv_sex and sexnum back to the caller before
 * closing. Any other code shows the message and leaves the screen open.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_ModifyName;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifySex extends Activity {

	public String MyPref = "MyPref";
	/**
	 * Each row is a container that takes the click, while the matching ImageView inside it is the
	 * check mark that gets shown or hidden.
	 */
	public RelativeLayout rl_sex_bx, rl_sex_man, rl_sex_women;
	public ImageView iv_sex_bx, iv_sex_man, iv_sex_women, iv_back;
	public TextView tv_sex_bx, tv_sex_man, tv_sex_women;
	/**
	 * The click listener sets both before starting the request; the background task reads sexnum,
	 * and the confirm button returns both as result extras.
	 */
	public String tv_sex, sexnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_sex);
		initView();
		initListener();
	}

	private void initView() {
		rl_sex_bx = (RelativeLayout) findViewById(R.id.rl_sex_bx);
		rl_sex_man = (RelativeLayout) findViewById(R.id.rl_sex_man);
		rl_sex_women = (RelativeLayout) findViewById(R.id.rl_sex_women);

		iv_sex_bx = (ImageView) findViewById(R.id.iv_sex_bx);
		iv_sex_man = (ImageView) findViewById(R.id.iv_sex_man);
		// The three marks must be looked up before the extra is checked, because the branches
		// below change their visibility; an extra other than "0", "1" or "2" leaves the layout's
		// default visibility.
		iv_sex_women = (ImageView) findViewById(R.id.iv_sex_women);

		// 判断性别
		if (getIntent().getStringExtra("sex").equals("0")) {
			iv_sex_bx.setVisibility(View.VISIBLE);
			iv_sex_man.setVisibility(View.GONE);
			iv_sex_women.setVisibility(View.GONE);
		}
		if (getIntent().getStringExtra("sex").equals("1")) {
			iv_sex_bx.setVisibility(View.GONE);
			iv_sex_man.setVisibility(View.VISIBLE);
			iv_sex_women.setVisibility(View.GONE);
		}
		if (getIntent().getStringExtra("sex").equals("2")) {
			iv_sex_bx.setVisibility(View.GONE);
			iv_sex_man.setVisibility(View.GONE);
			iv_sex_women.setVisibility(View.VISIBLE);
		}

		tv_sex_bx = (TextView) findViewById(R.id.tv_sex_bx);
		tv_sex_man = (TextView) findViewById(R.id.tv_sex_man);
		tv_sex_women = (TextView) findViewById(R.id.tv_sex_women);

		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	/**
	 * All four views share one listener, which tells them apart by comparing the clicked view's
	 * identity with these fields.
	 */
	private void initListener() {
		rl_sex_bx.setOnClickListener(onclick);
		rl_sex_man.setOnClickListener(onclick);
		rl_sex_women.setOnClickListener(onclick);
		iv_back.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == rl_sex_bx) {
				iv_sex_bx.setVisibility(View.VISIBLE);
				// Row taps hide the other marks with INVISIBLE, which keeps their layout space,
				// whereas the startup branches use GONE.
				iv_sex_man.setVisibility(View.INVISIBLE);
				iv_sex_women.setVisibility(View.INVISIBLE);
				tv_sex = tv_sex_bx.getText().toString();
				// These codes match the values read from the "sex" extra, so the mark and the code
				// stay consistent: the bx row is "0", man is "1" and women is "2".
				sexnum = "0";
				// A new task is created on every tap because an AsyncTask instance can be executed
				// only once.
				ModifySex_Req request1 = new ModifySex_Req();
				request1.execute();
			}
			if (v == rl_sex_man) {
				iv_sex_bx.setVisibility(View.INVISIBLE);
				iv_sex_man.setVisibility(View.VISIBLE);
				iv_sex_women.setVisibility(View.INVISIBLE);
				tv_sex = tv_sex_man.getText().toString();
				sexnum = "1";
				ModifySex_Req request1 = new ModifySex_Req();
				request1.execute();
			}
			if (v == rl_sex_women) {
				iv_sex_bx.setVisibility(View.INVISIBLE);
				iv_sex_man.setVisibility(View.INVISIBLE);
				iv_sex_women.setVisibility(View.VISIBLE);
				tv_sex = tv_sex_women.getText().toString();
				sexnum = "2";
				ModifySex_Req request1 = new ModifySex_Req();
				request1.execute();
			}
			if (v == iv_back) {
				// Closing here never calls setResult, so the caller receives no sex data.
				finish();
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modify_sex, menu);
		return true;
	}

	/******************************** 修改性别 ********************************/
	class ModifySex_Req extends AsyncTask<String, String, Msg_ModifyName> {
		/**
		 * Created on the UI thread in onPreExecute and dismissed in onPostExecute, so it stays up
		 * for the whole request.
		 */
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory
						.createLoadingDialog(ModifySex.this, "正在请求数据...");
				// Cancelling only closes the loading dialog; the request carries on and its result
				// is still handled.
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

		@Override
		protected Msg_ModifyName doInBackground(String... params) {
			// Stays null if building the request or the HTTP call throws, and onPostExecute turns
			// null into a timeout toast.
			Msg_ModifyName result = null;
			try {
				String url = "https://www.realty-app.example/app/zhanghu/zhanghu_edituserinfo";
				String urls = "?ver=1.2.0";
				String fullurl = url + urls;
				// The token comes from the private "MyPref" preferences and is an empty string if
				// none has been stored.
				String pfs = getSharedPreferences(MyPref, Activity.MODE_PRIVATE)
						.getString("token", "");
				// The request body holds a single pair, "sex" mapped to the code chosen by the
				// last tap.
				BasicNameValuePair nameValuePair = new BasicNameValuePair("sex",
						sexnum);
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(nameValuePair);
				result = MyHttpRequest.GetReturnMsg_MNReg(fullurl, pfs, params2);
			} catch (Exception e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(final Msg_ModifyName result) {
			try {
				// Dismissed first so that the loading dialog closes on every path, including the
				// null return.
				dialog.dismiss();
				if (null == result) {
					Toast.makeText(ModifySex.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (result.code.equals("200")) {
					// This local dialog hides the task's field, so the dismiss call in the confirm
					// listener closes this prompt, not the loading dialog.
					Dialog dialog = new Dialog(ModifySex.this,
							R.style.Translucent);
					View v = LayoutInflater.from(ModifySex.this).inflate(
							R.layout.prompt_dialog, null);
					TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
					TextView tv_message = (TextView) v
							.findViewById(R.id.tv_message);
					tv_sure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The result reaches the caller only when the user confirms the
							// success prompt, under the keys "tv_sex" and "sexnum".
							Intent data = new Intent();
							data.putExtra("tv_sex", tv_sex);
							data.putExtra("sexnum", sexnum);
							setResult(RESULT_OK, data);
							dialog.dismiss();
							finish();
						}
					});
					tv_message.setText(result.data.message);
					dialog.setContentView(v);
					Window dialogwindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogwindow
							.getAttributes();
					// An alpha of 0.9 makes the prompt window slightly see-through.
					lp.alpha = 0.9f;
					dialogwindow.setAttributes(lp);
					dialog.show();
				} else if (result.code.equals("300")) {
					DialogFactory.showTiShi(ModifySex.this, result.data.message);
				} else {
					DialogFactory.showTiShi(ModifySex.this, result.data.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
