/*
 * Shows one customer's name and mobile plus a list of (flag, addtime) records, and lets the user
 * text or call that mobile or open CustomEdit. onCreate binds the views, attaches the
 * back/SMS/phone listener, then starts CustomDetail_Req. That task reads the session token from
 * the "MyPref" preferences and the "kehuid" extra in the background, and fills the views on the UI
 * thread. The edit listener is attached only after a successful response, because it forwards that
 * response's fields. When CustomEdit returns under request code 7, onActivityResult shows the new
 * name and passes it on as this activity's own result.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.CustomDetail_Ada;
import com.dorbenex.haofanghui.beans.Msg_CustomDetail;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户详情 界面
 */
public class CustomDetail extends Activity {

	public ImageView iv_back;
	public ImageView iv_sendsms;
	public ImageView iv_phone;
	public TextView tv_username;
	public TextView tv_mobile;
	public TextView tv_edit;

	public ListView listView;
	public String MyPref = "MyPref";
	/**
	 * Each inner list is [flag, addtime] for one info2 record, kept in server order and handed
	 * unchanged to CustomDetail_Ada.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_custom_detail);
		
		initView();
		initListener();
		initData();
	}

	/**
	 * 通过findViewById()方法实例化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_sendsms = (ImageView) findViewById(R.id.iv_sendsms);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		// 判断 编辑按钮是否显示
		if (getIntent().getStringExtra("flag").equals("1")
				| getIntent().getStringExtra("flag").equals("10")) {
			tv_edit.setVisibility(View.VISIBLE);
		} else {
			tv_edit.setVisibility(View.GONE);
		}
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		listView = (ListView) findViewById(R.id.lv_mycustomdetail);
	};

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		iv_back.setOnClickListener(onclick);
		iv_sendsms.setOnClickListener(onclick);
		iv_phone.setOnClickListener(onclick);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		CustomDetail_Req cusDetailReq = new CustomDetail_Req();
		cusDetailReq.execute();
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		// One listener serves all three icons, picking the branch by comparing view identity.
		@Override
		public void onClick(View v) {
			// 返回按钮 返回上一级
			if (v == iv_back) {
				CustomDetail.this.finish();
			}

			// 短信图标 跳转短信界面
			if (v == iv_sendsms) {
				// The number is taken from tv_mobile at tap time. Before the response arrives,
				// that is whatever text the layout gives it.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
						+ tv_mobile.getText().toString()));
				intent.putExtra("sms_body", "");
				startActivity(intent);
			}

			// 电话图标 直接拨打电话
			if (v == iv_phone) {
				// ACTION_CALL dials without asking the user and needs the CALL_PHONE permission.
				// Without it, startActivity throws SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ tv_mobile.getText().toString()));
				startActivity(intent);
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 7 matches the startActivityForResult call in the edit listener. On RESULT_OK the new
		// name updates tv_username and is also set as this activity's result, so whoever opened
		// this screen gets it when it finishes.
		if (requestCode == 7 && resultCode == RESULT_OK) {
			tv_username.setText(data.getStringExtra("username"));
			Intent intent = new Intent();
			intent.putExtra("username", data.getStringExtra("username"));
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.custom_detail, menu);
		return true;
	}

	/**
	 * 我的客户详情 网络请求
	 */
	class CustomDetail_Req extends
			AsyncTask<String, String, Msg_CustomDetail> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Msg_CustomDetail doInBackground(
				String... params) {
			Msg_CustomDetail msg_customDetail = null;
			try {
				String customDetailUrl = "https://www.appserver.example/app/kehu/kehu_info?ver=1.2.0";
				// 从SharedPreferences 中获取数据
				String sessionId = getSharedPreferences(MyPref, MODE_PRIVATE)
						.getString("token", "");
				// The token and kehuid are read on the background thread. Any exception leaves
				// msg_customDetail null, which onPostExecute reports as a timeout.
				String kehuid = getIntent().getStringExtra("kehuid");

				msg_customDetail = MyHttpRequest.GetReturnMsg_CustomDatilReg(
						customDetailUrl, sessionId, kehuid);

			} catch (Exception e) {
			}
			return msg_customDetail;
		}

		@Override
		protected void onPostExecute(Msg_CustomDetail result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(CustomDetail.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {
						tv_username.setText(result.data.info.username);
						tv_mobile.setText(result.data.info.mobile);

						// 实例化list列表
						for (int i = 0; i < result.data.info2.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(result.data.info2.get(i).flag);
							list.add(result.data.info2.get(i).addtime);
							lists.add(list);
						}

						// 实例化adapter适配器
						final CustomDetail_Ada customDAda = new CustomDetail_Ada(
								CustomDetail.this, lists);
						// 将adapter 填充到ListView 中
						listView.setAdapter(customDAda);
						// 为adapter 刷新数据
						customDAda.notifyDataSetChanged();

						// 为编辑按钮 添加事件 跳转编辑
						tv_edit.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CustomDetail.this,
										CustomEdit.class);
								intent.putExtra("username",
										result.data.info.username);
								intent.putExtra("sex", result.data.info.sex);
								intent.putExtra("mobile",
										result.data.info.mobile);
								intent.putExtra("ktitle",
										result.data.info1.ktitle);
								// kehuid and flag are passed through from this activity's own
								// intent. CustomEdit uses the same flag to choose between its save
								// and delete modes.
								intent.putExtra("kehuid", getIntent()
										.getStringExtra("kehuid").toString());
								intent.putExtra("flag", getIntent()
										.getStringExtra("flag").toString());
								startActivityForResult(intent, 7);
							}
						});

					} else {
						// Any code other than "200" shows a fixed notice, not the server message.
						DialogFactory.showTiShi(CustomDetail.this,
								"暂时没有客户");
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
						CustomDetail.this, "正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// This parameter shadows the task's dialog field but refers to the same
						// dialog. Cancelling only closes it while the request continues.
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
