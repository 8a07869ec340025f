/*
 * Shows one news entry picked from a list whose position the caller supplies. onCreate binds the
 * views, starts Consult_DetReq, then attaches the listeners. The task fetches every entry for the
 * "loupanid" extra off the main thread. Back on the UI thread it takes the entry at the "position"
 * extra and copies four of its fields into listInfo. listInfo is the only state the task shares
 * with the click handlers, and it stays empty until a request succeeds.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_ConsultDat;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询详情界面
 */
public class ConsultDetail extends Activity {

	public TextView tv_title;
	public TextView tv_summary;
	public TextView tv_obtime;
	public ImageView iv_back;
	public RelativeLayout rl_csuldta;
	/**
	 * Holds, in order, the entry's loupaninfo_id, title, summary and obtime. Index 0 is what
	 * rl_csuldta forwards to NewsDetail, and indices 1 to 3 fill the three text views.
	 */
	List<String> listInfo = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_consult_detail);

		initView();
		// The task starts before the listeners are attached, but onPostExecute is posted to the
		// main thread and cannot run until onCreate returns, so the listeners are always in place
		// first.
		initData();
		initListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_summary = (TextView) findViewById(R.id.tv_summary);
		tv_obtime = (TextView) findViewById(R.id.tv_obtime);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_csuldta = (RelativeLayout) findViewById(R.id.rl_csuldta);

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConsultDetail.this.finish();
			}
		});
		rl_csuldta.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 数据未加载时不跳转
				if (listInfo.isEmpty()) {
					return;
				}
				Intent intent = new Intent(ConsultDetail.this,
						NewsDetail.class);
				// Only the id is forwarded; NewsDetail receives it under the "loupaninfo_id" key.
				intent.putExtra("loupaninfo_id", listInfo.get(0));
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Consult_DetReq csltDetReq = new Consult_DetReq();
		csltDetReq.execute();
	}

	/**
	 * 咨询详情 网络请求
	 */
	class Consult_DetReq extends
			AsyncTask<String, String, Msg_ConsultDat> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Msg_ConsultDat doInBackground(
				String... params) {
			Msg_ConsultDat msg_Consult = null;
			try {
				String news_url = "http://www.appserver.example/app/house/loupan_dongtai?ver=1.1.0";
				Intent intent = getIntent();
				// The extra is read on the background thread. Any exception in this block leaves
				// msg_Consult null.
				String id = intent.getStringExtra("loupanid");

				msg_Consult = MyHttpRequest.GetReturnMsg_CsultDat(news_url,
						id);

			} catch (Exception e) {
			}
			// A null result, whether the call threw or returned null, ends up in the timeout toast
			// branch of onPostExecute.
			return msg_Consult;
		}

		@Override
		protected void onPostExecute(Msg_ConsultDat result) {
			try {
				// dialog is set in onPreExecute. If creating it threw there, this call throws
				// instead, the catch below prints it, and no toast or text is shown.
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(ConsultDetail.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {
						// 项目详情中点击的那条动态（两边列表顺序相同）
						int position = getIntent().getIntExtra("position", 0);
						listInfo.add(result.data.dongtai.get(position).loupaninfo_id);
						listInfo.add(result.data.dongtai.get(position).title);
						listInfo.add(result.data.dongtai.get(position).summary);
						listInfo.add(result.data.dongtai.get(position).obtime);

						// Indices 1 to 3 work only because listInfo was empty before these four
						// adds, which holds since the task runs once per onCreate.
						tv_title.setText(listInfo.get(1));
						tv_summary.setText(listInfo.get(2));
						tv_obtime.setText(listInfo.get(3));

					} else {
						DialogFactory.showErr(ConsultDetail.this,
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
				// 提示对话框
				dialog = DialogFactory.createLoadingDialog(
						ConsultDetail.this, "正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						// Cancelling, for example with the back key, only closes the dialog. The
						// task keeps running and still fills the views when it finishes.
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
		getMenuInflater().inflate(R.menu.consult_detail, menu);
		return true;
	}

}
