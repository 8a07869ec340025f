/*
 * Shows the account's commission totals and a withdraw action above two tabs that swap fragments
 * in one container. onCreate binds the views, wires one shared click listener and sizes the tab
 * indicator to half the screen. It then starts YongJin_Req to load the totals and opens the first
 * tab. YongJin_Req stores the withdrawable amount in yongjin2; the withdraw button checks it, then
 * starts YongJin_TXReq to submit that amount. changeFocus and curimgIndex keep the animated
 * indicator in step with the selected tab.
 */
package com.dorbenex.haofanghui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_YongJinTX;
import com.dorbenex.haofanghui.beans.Msg_Yongjin_zh;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 账号收益 */
public class Charges extends FragmentActivity {
	public ImageView iv_back;
	public TextView tv_qbyj;
	public TextView tv_syyj;
	public TextView tv_tixian;
	public LinearLayout tab_ll_yjjl;
	public LinearLayout tab_ll_txjl;
	private List<LinearLayout> lstab = new ArrayList<LinearLayout>();
	public TextView tv_yjjl;
	public TextView tv_txjl;
	private List<TextView> lstv = new ArrayList<TextView>();
	private Fragment frag1;
	private Fragment frag2;
	private FragmentTransaction transation;
	public String MyPref = "MyPref";
	private ImageView imgdivider;
	/**
	 * Half the screen width, set in initImgdivider; it is both the indicator's width and the
	 * distance between tab positions.
	 */
	private int imgwith = 0;// 动画图片宽度
	/**
	 * Tab the indicator last moved to, 0 or 1, so the next animation starts from where the
	 * previous one ended.
	 */
	private int curimgIndex = 0;// 当前图片的位置
	/**
	 * Withdrawable amount from the last successful YongJin_Req; it is 0 until that reply arrives,
	 * so a withdraw tap before then gets the under-100 prompt.
	 */
	public int yongjin2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_charges);
		initView();
		initListener();
		initImgdivider();
		initdata();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tixian = (TextView) findViewById(R.id.tv_tixian);
		tab_ll_yjjl = (LinearLayout) findViewById(R.id.tab_ll_yjjl);
		tab_ll_txjl = (LinearLayout) findViewById(R.id.tab_ll_txjl);
		lstab.add(tab_ll_yjjl);
		lstab.add(tab_ll_txjl);
		tv_yjjl = (TextView) findViewById(R.id.tv_yjjl);
		tv_txjl = (TextView) findViewById(R.id.tv_txjl);
		lstv.add(tv_yjjl);
		lstv.add(tv_txjl);
		tv_qbyj = (TextView) findViewById(R.id.tv_qbyj);
		tv_syyj = (TextView) findViewById(R.id.tv_syyj);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		tv_tixian.setOnClickListener(onclick);
		tab_ll_yjjl.setOnClickListener(onclick);
		tab_ll_txjl.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == iv_back)
				finish();
			if (v == tv_tixian) {
				// Below 100 only a prompt is shown: 99 is refused, while 100 starts the withdrawal
				// with yongjin2 sent as points.
				if (yongjin2 < 100) {
					DialogFactory.showTiShi(Charges.this, "账号金额不足100!");
				} else {
					YongJin_TXReq req = new YongJin_TXReq();
					req.execute();
				}
			}
			if (v == tab_ll_yjjl) {
				switchFragment(1);
			}
			if (v == tab_ll_txjl) {
				switchFragment(2);
			}
		}
	};

	private void initImgdivider() {
		imgdivider = (ImageView) findViewById(R.id.iv_indicate_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgdivider.getLayoutParams();
		lp.width = screenW / 2;
		// For example, a 1080-pixel-wide screen gives a 540-pixel indicator that moves 540 pixels
		// between tabs.
		imgwith = screenW / 2;
		imgdivider.setLayoutParams(lp);
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imgdivider.setImageMatrix(matrix);
	}

	private void initdata() {
		// The request is asynchronous, so the first tab appears before the totals arrive.
		YongJin_Req yjreq = new YongJin_Req();
		yjreq.execute();
		// Both fragments are created once and reused, so every tab switch puts the same instance
		// back into the container.
		frag1 = new Frag_Yjjl();
		frag2 = new Frag_Txjl();
		switchFragment(1);
	}

	private void switchFragment(int arg) {
		transation = getSupportFragmentManager().beginTransaction();
		// Each switch slides the new fragment in from the left and the old one out to the right.
		transation.setCustomAnimations(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		switch (arg) {
		case 1:
			transation.replace(R.id.yonjin_container, frag1);
			changeFocus(tab_ll_yjjl, tv_yjjl);
			break;
		case 2:
			transation.replace(R.id.yonjin_container, frag2);
			changeFocus(tab_ll_txjl, tv_txjl);
			break;

		default:
			break;
		}
		transation.commit();
	}

	private void changeFocus(LinearLayout linearlayout, TextView textView) {
		if (linearlayout == tab_ll_yjjl) {
			tv_yjjl.setTextColor(getResources()
					.getColor(R.color.button_tv_select));
			tv_txjl.setTextColor(getResources().getColor(
					R.color.button_tv_unselect));

			// Starts at the current offset imgwith * curimgIndex and ends at 0. With imgwith 540,
			// coming from the second tab animates 540 to 0; reselecting the first tab animates 0
			// to 0.
			Animation animation = new TranslateAnimation(imgwith
					* curimgIndex, 0, 0, 0);
			curimgIndex = 0;
			// setFillAfter keeps the line at its end offset; without it, the line would jump back
			// to 0 when the animation ends, since an animation only moves how the view is drawn.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imgdivider.startAnimation(animation);
		}
		if (linearlayout == tab_ll_txjl) {
			tv_yjjl.setTextColor(getResources().getColor(
					R.color.button_tv_unselect));
			tv_txjl.setTextColor(getResources().getColor(
					R.color.button_tv_select));

			// Ends at imgwith; coming from the first tab with imgwith 540, this animates 0 to 540.
			Animation animation = new TranslateAnimation(imgwith
					* curimgIndex, imgwith, 0, 0);
			curimgIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imgdivider.startAnimation(animation);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.charges, menu);
		return true;
	}

	class YongJin_Req extends AsyncTask<String, String, Msg_Yongjin_zh> {
		private Dialog dialog;

		@Override
		protected Msg_Yongjin_zh doInBackground(String... params) {
			Msg_Yongjin_zh msg_yj = null;
			try {
				String url = "https://www.store-app.example/app/zhanghu/zhanghu_jilu?ver=1.2.0";
				SharedPreferences sp = getSharedPreferences(MyPref,
						MODE_PRIVATE);
				// A missing token is sent as an empty string; the request is still made.
				String token = sp.getString("token", "");
				msg_yj = MyHttpRequest.GetReturnMsg_YongJin(url, token);
			} catch (Exception e) {
			}
			return msg_yj;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_Yongjin_zh result) {
			try {
				// Closes the loading dialog from onPreExecute; a null result means the background
				// call threw, and it is shown as a timeout.
				dialog.dismiss();
				if (result == null)
					Toast.makeText(Charges.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				else {
					if (result.code.equals("200")) {
						// An empty yongjin string is shown as 0元 rather than as a bare unit.
						if (result.data.info.yongjin.equals(""))
							tv_qbyj.setText("0元");
						else
							tv_qbyj.setText(result.data.info.yongjin + "元");

						// Kept both for the 100 threshold in the withdraw handler and as the
						// points value that YongJin_TXReq sends.
						yongjin2 = result.data.info.yongjin2;
						if (String.valueOf(result.data.info.yongjin2).equals(""))
							tv_syyj.setText("0元");
						else
							tv_syyj.setText(result.data.info.yongjin2 + "元");
					} else {
						DialogFactory.showTiShi(Charges.this, result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(Charges.this,
						"正在请求数据...");
				// Cancelling only dismisses the dialog; the request continues and its result is
				// still applied.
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

	class YongJin_TXReq extends AsyncTask<String, String, Msg_YongJinTX> {
		private Dialog dialog;

		@Override
		protected Msg_YongJinTX doInBackground(String... params) {
			Msg_YongJinTX msg_yjtx = null;
			try {
				String url = "https://www.store-app.example/app/zhanghu/zhanghu_jilu?ver=1.2.0";
				SharedPreferences sp = getSharedPreferences(MyPref,
						MODE_PRIVATE);
				String token = sp.getString("token", "");
				// Sends the whole withdrawable amount as read when the task runs, not a
				// user-chosen sum.
				BasicNameValuePair basicnvp = new BasicNameValuePair("points",
						String.valueOf(yongjin2));
				List<NameValuePair> lstnvp = new ArrayList<NameValuePair>();
				lstnvp.add(basicnvp);
				msg_yjtx = MyHttpRequest.GetReturnMsg_TXReg(url, token, lstnvp);
			} catch (Exception e) {
			}
			return msg_yjtx;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_YongJinTX result) {
			try {
				dialog.dismiss();
				if (result == null)
					Toast.makeText(Charges.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				else {
					// On 200 a translucent prompt shows the server's data message, and its confirm
					// button closes this screen; 300 and other codes only show the message and
					// keep the screen open.
					if (result.code.equals("200")) {
						// 提交成功提示
						final Dialog dialog = new Dialog(Charges.this,R.style.Translucent);
						LayoutInflater inflater = LayoutInflater
								.from(Charges.this);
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
								finish();
							}
						});
						// The text comes from result.data.message, unlike the other tasks, which
						// read the top-level message.
						tv_message.setText(result.data.message);
						dialog.setContentView(view);
						Window window = dialog.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						// Alpha 0.9 makes the prompt window slightly see-through.
						lp.alpha = 0.9f;
						window.setAttributes(lp);
						dialog.show();
					} else if (result.code.equals("300")) {
						DialogFactory.showTiShi(Charges.this,
								result.data.message);
					} else {
						DialogFactory.showTiShi(Charges.this,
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
				dialog = DialogFactory.createLoadingDialog(Charges.this,
						"正在请求数据...");
				// Cancelling the loading dialog does not cancel the withdrawal request, which
				// still reaches onPostExecute.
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

}
