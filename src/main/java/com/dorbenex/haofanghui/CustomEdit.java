/*
 * Edits or deletes one customer using the extras that CustomDetail sends. initView fills the name
 * field, the phone, ktitle and the two-state sex toggles. It then enables save for flag "1" or
 * delete for flag "10" by showing that red button and attaching the shared listener; any other
 * flag attaches neither. The sex field starts at the incoming value and changes when a toggle is
 * tapped, and KeepCustom_Req posts it with the edited name. A confirmed save returns the name with
 * RESULT_OK. A confirmed delete goes through showTiShi_1, which finishes without setting a result.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import com.dorbenex.haofanghui.beans.Msg_CusEdit_Delete;
import com.dorbenex.haofanghui.beans.Msg_CusEdit_Keep;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑客户 界面
 */
public class CustomEdit extends Activity {

	public ImageView iv_back;
	public EditText edt_name;
	private TextView tv_man_1;
	private TextView tv_man_2;
	private TextView tv_women_1;
	private TextView tv_women_2;
	public TextView tv_phonenumber;
	public TextView tv_yxlp;
	public Button btn_keep_red;
	public Button btn_keep_gray;
	public Button btn_delete_red;
	public Button btn_delete_gray;
	public LinearLayout ll_layout;
	/**
	 * The sex code a save will send. It starts as the "sex" extra and becomes "1" or "2" when a
	 * toggle is tapped, so "0" is sent only if it arrived that way and was never changed.
	 */
	public String sex;
	public String MyPref = "MyPref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_custom_edit);

		initView();
		initListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		edt_name = (EditText) findViewById(R.id.edt_name);

		// 从CustomDetail 中获取数据 为姓名EditText 赋值
		Intent intent = getIntent();
		String username = intent.getStringExtra("username");
		edt_name.setText(username);
		// 初始性别，未修改时随保存一并提交
		sex = intent.getStringExtra("sex");
		tv_man_1 = (TextView) findViewById(R.id.tv_man_1);
		tv_man_2 = (TextView) findViewById(R.id.tv_man_2);
		tv_women_1 = (TextView) findViewById(R.id.tv_women_1);
		tv_women_2 = (TextView) findViewById(R.id.tv_women_2);
		// 未设置性别 男女均为未选中状态
		if (getIntent().getStringExtra("sex").equals("0")) {
			tv_man_1.setVisibility(View.VISIBLE);
			tv_man_2.setVisibility(View.GONE);
			tv_women_1.setVisibility(View.VISIBLE);
			tv_women_2.setVisibility(View.GONE);
		}
		// 判断客户是否男性
		if (getIntent().getStringExtra("sex").equals("1")) {
			tv_man_1.setVisibility(View.GONE);
			tv_man_2.setVisibility(View.VISIBLE);
			tv_man_2.setTextColor(Color.parseColor("#ffffff"));
			tv_women_1.setVisibility(View.VISIBLE);
			tv_women_2.setVisibility(View.GONE);
		}
		// 判断客户是否女性
		if (getIntent().getStringExtra("sex").equals("2")) {
			tv_man_1.setVisibility(View.VISIBLE);
			tv_man_2.setVisibility(View.GONE);
			tv_women_1.setVisibility(View.GONE);
			tv_women_2.setVisibility(View.VISIBLE);
			tv_women_2.setTextColor(Color.parseColor("#ffffff"));
		}

		// 设定客户的手机号码
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		tv_phonenumber.setText(getIntent().getStringExtra("mobile"));
		tv_yxlp = (TextView) findViewById(R.id.tv_yxlp);
		tv_yxlp.setText(getIntent().getStringExtra("ktitle"));

		btn_keep_red = (Button) findViewById(R.id.btn_keep_red);
		btn_keep_gray = (Button) findViewById(R.id.btn_keep_gray);
		btn_delete_red = (Button) findViewById(R.id.btn_delete_red);
		btn_delete_gray = (Button) findViewById(R.id.btn_delete_gray);
		// 为保存按钮设置数据
		if (getIntent().getStringExtra("flag").equals("1")) {
			btn_keep_red.setVisibility(View.VISIBLE);
			btn_keep_gray.setVisibility(View.GONE);
			btn_delete_red.setVisibility(View.GONE);
			btn_delete_gray.setVisibility(View.VISIBLE);
			btn_keep_red.setOnClickListener(onclick);
		}
		// 为删除按钮设置数据
		if (getIntent().getStringExtra("flag").equals("10")) {
			btn_keep_red.setVisibility(View.GONE);
			btn_keep_gray.setVisibility(View.VISIBLE);
			btn_delete_red.setVisibility(View.VISIBLE);
			btn_delete_gray.setVisibility(View.GONE);
			btn_delete_red.setOnClickListener(onclick);
		}

		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		iv_back.setOnClickListener(onclick);
		tv_man_1.setOnClickListener(onclick);
		tv_man_2.setOnClickListener(onclick);
		tv_women_1.setOnClickListener(onclick);
		tv_women_2.setOnClickListener(onclick);
		ll_layout.setOnClickListener(onclick);
	}

	/**
	 * 删除客户 成功 提示框
	 * 
	 * @param context
	 * @param message
	 */
	public void showTiShi_1(Context context, String message) {

		// Built like the save-success dialog in KeepCustom_Req, but confirming finishes without
		// setResult. The caller then gets RESULT_CANCELED, which CustomDetail's RESULT_OK check
		// ignores.
		final Dialog dialog = new Dialog(context, R.style.Translucent);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.prompt_dialog, null);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CustomEdit.this.finish();
			}
		});
		tv_message.setText(message);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// 设置透明度
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Alpha applies to the whole dialog window, making it slightly transparent.
		lp.alpha = 0.9f;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 返回按钮
			if (v == iv_back) {
				CustomEdit.this.finish();
			}

			// 男------未选中
			if (v == tv_man_1) {
				// 设置男 选中状态
				tv_man_2.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the hidden view's space, whereas initView hides views with GONE.
				tv_man_1.setVisibility(View.INVISIBLE);
				// 设置女 未选中状态
				tv_women_1.setVisibility(View.VISIBLE);
				tv_women_2.setVisibility(View.INVISIBLE);
				sex = "1";
			}

			// 女------未选中
			if (v == tv_women_1) {
				// 设置女 选中状态
				tv_women_2.setVisibility(View.VISIBLE);
				tv_women_1.setVisibility(View.INVISIBLE);
				// 设置男 未选中状态
				tv_man_1.setVisibility(View.VISIBLE);
				tv_man_2.setVisibility(View.INVISIBLE);
				sex = "2";
			}

			// 保存按钮 进行网络请求
			if (v == btn_keep_red) {
				// A fresh task is created for every tap, because an AsyncTask instance can be
				// executed only once.
				KeepCustom_Req keepcReq = new KeepCustom_Req();
				keepcReq.execute();
			}

			// 删除按钮 进行网络请求
			if (v == btn_delete_red) {
				// Deletion starts immediately on tap, with no confirmation step before the
				// request.
				DeleteCustom_Req deletecReq = new DeleteCustom_Req();
				deletecReq.execute();
			}

			// 点击空白处 隐藏软键盘
			if (v == ll_layout) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard attached to ll_layout's window when the blank area is tapped.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.custom_edit, menu);
		return true;
	}

	/**
	 * 编辑 保存客户 网络请求
	 */
	class KeepCustom_Req extends
			AsyncTask<String, String, Msg_CusEdit_Keep> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Msg_CusEdit_Keep doInBackground(
				String... params) {
			Msg_CusEdit_Keep msg_keep = null;
			try {
				String url = "https://www.appserver.example/app/kehu/kehu_edit?ver=1.2.0";
				// 从SharedPreferences 中获取数据
				String sessionId = getSharedPreferences(MyPref, MODE_PRIVATE)
						.getString("token", "");
				// kehuid comes from the intent, and the token from MyPref as in CustomDetail. The
				// name is read from edt_name when the task runs, not when it is created.
				String kehuid = getIntent().getStringExtra("kehuid");
				
				BasicNameValuePair basicName = new BasicNameValuePair(
						"username", edt_name.getText().toString());
				// Example: incoming sex "0" followed by a tap on tv_women_1 sends sex=2. With no
				// toggle tapped, the incoming value is resent unchanged.
				BasicNameValuePair basicSex = new BasicNameValuePair("sex", sex);
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(basicName);
				list.add(basicSex);

				msg_keep = MyHttpRequest.GetReturnMsg_KeepCusReg(url,
						sessionId, list, kehuid);

			} catch (Exception e) {
			}
			// Any exception above leaves msg_keep null, shown as a timeout toast.
			return msg_keep;
		}

		@Override
		protected void onPostExecute(Msg_CusEdit_Keep result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(CustomEdit.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {
						// 实例化提示框
						final Dialog dialog = new Dialog(CustomEdit.this,
								R.style.Translucent);
						LayoutInflater inflater = LayoutInflater
								.from(CustomEdit.this);
						View view = inflater.inflate(R.layout.prompt_dialog,
								null);
						TextView tv_sure = (TextView) view
								.findViewById(R.id.tv_sure);
						TextView tv_message = (TextView) view
								.findViewById(R.id.tv_message);

						tv_sure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// 传递值给CustomDetail界面
								Intent intent = new Intent();
								// The name sent back is the field's text at confirm time.
								// CustomDetail shows it and forwards it to its own caller.
								intent.putExtra("username", edt_name.getText()
										.toString());
								setResult(RESULT_OK, intent);
								CustomEdit.this.finish();
							}
						});
						tv_message.setText(result.data.message);
						dialog.setContentView(view);
						Window dialogWindow = dialog.getWindow();
						// 设置透明度
						WindowManager.LayoutParams lp = dialogWindow
								.getAttributes();
						lp.alpha = 0.9f;
						dialogWindow.setAttributes(lp);
						dialog.show();

					} else if (result.code.equals("300")) {
						DialogFactory.showTiShi(CustomEdit.this,
								result.data.message);
					} else {
						DialogFactory.showTiShi(CustomEdit.this,
								result.data.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// 提示对话框
				dialog = DialogFactory.createLoadingDialog(
						CustomEdit.this, "正在请求数据...");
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
	 * 编辑 删除客户 网络请求
	 */
	class DeleteCustom_Req extends
			AsyncTask<String, String, Msg_CusEdit_Delete> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Msg_CusEdit_Delete doInBackground(
				String... params) {
			Msg_CusEdit_Delete msg_Delete = null;
			try {
				String url = "https://www.appserver.example/app/kehu/kehu_del?ver=1.2.0";
				// 从SharedPreferences 中获取数据
				String sessionId = getSharedPreferences(MyPref, MODE_PRIVATE)
						.getString("token", "");
				String kehuid = getIntent().getStringExtra("kehuid");

				// Deletion sends only the token and kehuid, with no form fields.
				msg_Delete = MyHttpRequest.GetReturnMsg_DeleteCusReg(
						url, sessionId, kehuid);

			} catch (Exception e) {
			}
			return msg_Delete;
		}

		@Override
		protected void onPostExecute(Msg_CusEdit_Delete result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(CustomEdit.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {
						// On success, the closing dialog is the one that finishes the screen. Any
						// other code keeps the user here with the server message.
						showTiShi_1(CustomEdit.this, result.data.message);

					} else {
						DialogFactory.showTiShi(CustomEdit.this,
								result.data.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// 提示对话框
				dialog = DialogFactory.createLoadingDialog(
						CustomEdit.this, "正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// As in the other tasks, cancelling only closes the loading dialog and the
						// request keeps running.
						dialog.dismiss();
					}
				});
				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
