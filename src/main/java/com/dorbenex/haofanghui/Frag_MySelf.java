/*
 * Shows the signed-in user's account screen: a pull-to-refresh list whose header holds the avatar,
 * name, verification status, store code, referral code, three counters and a set of menu rows.
 * onCreateView finds the header views, wires the listeners, then starts a Frag_myself_Req task,
 * and onResume starts another one. Each task reads the saved token, fetches the profile off the UI
 * thread, and fills the header in onPostExecute. The task also swaps in click handlers that depend
 * on the fetched data and shows or hides menu rows by the returned flag. A shared listener opens
 * the fixed screens, and onActivityResult updates the store code after a store is bound.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbenex.haofanghui.adapter.FrgmyselfAda;
import com.dorbenex.haofanghui.beans.Msg_Myself;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

public class Frag_MySelf extends Fragment {

	/**
	 * Name of the private SharedPreferences file that the background request reads the "token"
	 * value from.
	 */
	public String MyPref = "MyPref";
	private View view;
	private RelativeLayout rl_wdmd, rl_wdkh, rl_yjfk, rl_kfzy, rl_zqyj,
			rl_sqhz, rl_userprot, rl_gywm;
	private View headerView;
	private LinearLayout ll_yj, ll_jf, ll_td;

	/**
	 * Backing data handed to FrgmyselfAda; it is cleared on pull-down and the adapter is told to
	 * redraw after each successful load.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();

	private PullToRefreshListView mPullRefreshListView;
	public FrgmyselfAda lvadapter;
	private ImageView iv_headpicture;// 头像
	public TextView tv_name, tv_identify, tv_mdm, tv_recommendcode, tv_yj,
			tv_jf, tv_td;// 姓名、身份、门店码、推荐码、佣金、积分、团队
	public TextView tv_line1, tv_line2, tv_line3;
	public ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 引入布局文件
		view = inflater.inflate(R.layout.frag_myself, container, false);
		// Order matters: initListener registers on views that initview looks up, and the views
		// initData later fills must exist before its task finishes.
		initview();
		initListener();
		initData();
		return view;

	}

	private void initview() {
		// 下拉listview
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// Header and adapter go on the inner ListView, not on the pull-to-refresh wrapper, so the
		// header scrolls with the list and is part of the pulled content.
		listView = mPullRefreshListView.getRefreshableView();
		listView.setDivider(null);
		// 设置头布局
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.frgmyselflv_header, null);
		listView.addHeaderView(headerView);
		// 设置adapter
		lvadapter = new FrgmyselfAda(getActivity(), lists);
		listView.setAdapter(lvadapter);

		// 得到头布局中所有控件
		iv_headpicture = (ImageView) headerView
				.findViewById(R.id.iv_headpicture);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_identify = (TextView) headerView.findViewById(R.id.tv_identify);
		tv_mdm = (TextView) headerView.findViewById(R.id.tv_mdm);
		tv_recommendcode = (TextView) headerView
				.findViewById(R.id.tv_recommendcode);
		tv_yj = (TextView) headerView.findViewById(R.id.tv_yj);
		tv_jf = (TextView) headerView.findViewById(R.id.tv_jf);
		tv_td = (TextView) headerView.findViewById(R.id.tv_td);
		ll_yj = (LinearLayout) headerView.findViewById(R.id.ll_yj);
		ll_jf = (LinearLayout) headerView.findViewById(R.id.ll_jf);
		ll_td = (LinearLayout) headerView.findViewById(R.id.ll_td);
		rl_wdmd = (RelativeLayout) headerView.findViewById(R.id.rl_wdmd);
		tv_line1 = (TextView) headerView.findViewById(R.id.tv_line1);
		rl_wdkh = (RelativeLayout) headerView.findViewById(R.id.rl_wdkh);
		tv_line2 = (TextView) headerView.findViewById(R.id.tv_line2);
		rl_kfzy = (RelativeLayout) headerView.findViewById(R.id.rl_kfzy);
		tv_line3 = (TextView) headerView.findViewById(R.id.tv_line3);
		// 下面各个布局
		rl_yjfk = (RelativeLayout) headerView.findViewById(R.id.rl_yjfk);
		rl_zqyj = (RelativeLayout) headerView.findViewById(R.id.rl_zqyj);
		rl_sqhz = (RelativeLayout) headerView.findViewById(R.id.rl_sqhz);
		rl_userprot = (RelativeLayout) headerView.findViewById(R.id.rl_userprot);
		rl_gywm = (RelativeLayout) headerView.findViewById(R.id.rl_gywm);
	}

	// listview下拉刷新
	private void initListener() {

		mPullRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);// 只能下拉刷新
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 更新数据更新UI
						String label = DateUtils
								.formatDateTime(getActivity()
										.getApplicationContext(), System
										.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						// 设置刷新label
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"最后更新：" + label);

						// The page string is handed to execute, but the request itself is built
						// only from the fixed URL and the token.
						int curentPage = 0;
						// 每次刷新前先清空数据
						lists.clear();
						Frag_myself_Req req = new Frag_myself_Req();
						req.execute(String.valueOf(curentPage));
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});

		// 逐个设置里面的布局点击事件
		iv_headpicture.setOnClickListener(onclick);
		ll_yj.setOnClickListener(onclick);
		ll_jf.setOnClickListener(onclick);
		rl_wdmd.setOnClickListener(onclick);
		rl_wdkh.setOnClickListener(onclick);
		rl_kfzy.setOnClickListener(onclick);
		rl_yjfk.setOnClickListener(onclick);
		rl_zqyj.setOnClickListener(onclick);
		rl_sqhz.setOnClickListener(onclick);
		rl_userprot.setOnClickListener(onclick);
		rl_gywm.setOnClickListener(onclick);
	}

	/**
	 * Starts a request without a page argument; it is called from onCreateView and again from
	 * every onResume.
	 */
	private void initData() {
		Frag_myself_Req req = new Frag_myself_Req();
		req.execute();
	}

	/**
	 * 异步加载刷新 参数语1 可变参数 参数语2 加载进度 参数语3 返回值
	 */
	class Frag_myself_Req extends AsyncTask<String, String, Msg_Myself> {

		private Dialog dialog;

		@Override
		protected Msg_Myself doInBackground(String... params) {
			// Stays null if building the request or the call throws, because the exception is
			// swallowed; onPostExecute treats null as a timeout.
			Msg_Myself baseMsg = null;
			try {
				String url = "https://www.api-host.example/app/zhanghu/index_zhanghu?ver=1.2.0";
				SharedPreferences sp_token = getActivity()
						.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
				// A missing token is read as an empty string and still sent.
				String token = sp_token.getString("token", "");
				baseMsg = MyHttpRequest.GetReturnMsg_MySelf(url, token);
			} catch (Exception e) {
			}
			return baseMsg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final Msg_Myself result) {
			try {
				// Closes the loading dialog from onPreExecute and stops the pull-to-refresh
				// spinner. Both run before the result is checked, so a failed request also ends
				// the loading state.
				dialog.dismiss();
				mPullRefreshListView.onRefreshComplete();// 停止刷新

				if (result == null) {
					Toast.makeText(getActivity(), "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {

						// loadDrawable may return an image at once, which is set directly.
						// Otherwise the callback sets the image later on the same ImageView.
						AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
						Drawable cacheImage = asyncImageLoader.loadDrawable(
								result.data.info.picurl1, iv_headpicture,
								new ImageCallback() {
									public void imageLoaded(
											Drawable imageDrawable,
											ImageView imageView, String imageUrl) {
										// 更新界面
										imageView.setImageDrawable(imageDrawable);
									}
								});
						if (cacheImage != null) {
							iv_headpicture.setImageDrawable(cacheImage);
						}

						// 头像点击事件
						iv_headpicture.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										Set_Up.class);
								// When bm is null, Set_Up receives the server's avatar URL with
								// flag "1". Otherwise it receives srcurl with flag "2".
								if (bm == null) {
									intent.putExtra("picurl1",
											result.data.info.picurl1);
									intent.putExtra("flag", "1");
								} else {
									intent.putExtra("picurl1", srcurl);
									intent.putExtra("flag", "2");
								}
								intent.putExtra("username",
										result.data.info.username);
								intent.putExtra("sex", result.data.info.sex);
								intent.putExtra("isok", result.data.info.isok);
								intent.putExtra("storenumber",
										result.data.info.storenumber);
								// Request code 7 has no case in onActivityResult; the screen is
								// refreshed instead by the onResume that follows.
								startActivityForResult(intent, 7);
							}
						});

						tv_name.setText(result.data.info.username);
						// Flag "3" fixes the label to "店长" whatever isok is. TrueName then gets
						// "0" only when isok is "0", and an empty string otherwise.
						if (result.data.info.flag.equals("3")) {
							tv_identify.setText("店长");
							tv_identify
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													getActivity(),
													TrueName.class);
											intent.putExtra("isok", result.data.info.isok.equals("0") ? "0" : "");
											startActivity(intent);
										}
									});
						} else {
							// For other flags the label and TrueName extra follow isok: "0" sends
							// "0", while "1" and "2" send an empty string. Any other isok keeps
							// the label and listener left from an earlier load.
							if (result.data.info.isok.equals("0")) {
								tv_identify.setText("未认证");
								tv_identify
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getActivity(),
														TrueName.class);
												intent.putExtra("isok", "0");
												startActivity(intent);
											}
										});
							}
							if (result.data.info.isok.equals("1")) {
								tv_identify.setText("认证中");
								tv_identify
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getActivity(),
														TrueName.class);
												intent.putExtra("isok", "");
												startActivity(intent);
											}
										});
							}
							if (result.data.info.isok.equals("2")) {
								tv_identify.setText("已认证");
								tv_identify
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getActivity(),
														TrueName.class);
												intent.putExtra("isok", "");
												startActivity(intent);
											}
										});
							}
						}

						// 赋值门店码，未绑定门店的绑定事件
						if (result.data.info.storenumber.equals("")
								| result.data.info.storenumber.equals("0")) {
							tv_mdm.setText("立即绑定门店");
							tv_mdm.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											BindStore_Red.class);
									startActivityForResult(intent, 3);
								}
							});
						} else {
							tv_mdm.setText("门店码:"
									+ result.data.info.storenumber);
						}
						// The referral code jj_id is also what the team screen below receives.
						tv_recommendcode.setText("推荐码:" + result.data.info.jj_id);
						tv_yj.setText(result.data.info.yongjin);// 佣金
						tv_jf.setText(result.data.info.jifen);// 积分
						tv_td.setText(result.data.info.tj_count);
						if (result.data.info.flag.equals("1")) {
							rl_wdmd.setVisibility(View.GONE);
							rl_wdkh.setVisibility(View.GONE);
							tv_line1.setVisibility(View.GONE);
							tv_line2.setVisibility(View.GONE);
						}
						if (result.data.info.flag.equals("2")) {
							rl_wdmd.setVisibility(View.GONE);
							rl_wdkh.setVisibility(View.GONE);
							tv_line1.setVisibility(View.GONE);
							tv_line2.setVisibility(View.GONE);
						}
						if (result.data.info.flag.equals("3")) {
							rl_wdmd.setVisibility(View.VISIBLE);
							rl_wdkh.setVisibility(View.GONE);
							tv_line2.setVisibility(View.GONE);
						}
						if (result.data.info.flag.equals("4")) {
							rl_wdmd.setVisibility(View.GONE);
							rl_kfzy.setVisibility(View.GONE);
							rl_wdkh.setVisibility(View.VISIBLE);
							tv_line1.setVisibility(View.GONE);
							tv_line3.setVisibility(View.GONE);
						}
						// 团队点击事件
						ll_td.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										Team.class);
								intent.putExtra("jj_id",
										result.data.info.jj_id);
								startActivity(intent);
							}
						});
						lvadapter.notifyDataSetChanged();// 通知适配器变化

					} else {
						// A non-"200" code shows the server's message in a prompt dialog and
						// leaves the header as it was.
						DialogFactory.showTiShi(getActivity(), result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(getActivity(),
						"正在请求数据...");
				// Cancelling the dialog only dismisses it; the request keeps running and
				// onPostExecute still fills the header.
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
	 * Shared by the fixed entries and matched by view identity. Each tapped view matches at most
	 * one branch and opens a screen without extras.
	 */
	OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == ll_yj) {
				Intent intent = new Intent(getActivity(), Charges.class);
				startActivity(intent);
			}
			if (v == ll_jf) {
				Intent intent = new Intent(getActivity(),
						AccumulatePoints.class);
				startActivity(intent);
			}

			if (v == rl_wdmd) {
				Intent intent = new Intent(getActivity(), MyStore_One.class);
				startActivity(intent);
			}
			if (v == rl_wdkh) {
				Intent intent = new Intent(getActivity(), MyCustomer.class);
				startActivity(intent);
			}
			if (v == rl_kfzy) {
				Intent intent = new Intent(getActivity(),
						Customer_Executive.class);
				startActivity(intent);
			}
			if (v == rl_yjfk) {
				Intent intent = new Intent(getActivity(), FeedBack.class);
				startActivity(intent);
			}
			if (v == rl_zqyj) {
				Intent intent = new Intent(getActivity(), ObtianCharges.class);
				startActivity(intent);
			}
			if (v == rl_sqhz) {
				Intent intent = new Intent(getActivity(), ShenQingHZ.class);
				startActivity(intent);
			}
			if (v == rl_userprot) {
				Intent intent = new Intent(getActivity(), UserProtocol.class);
				startActivity(intent);
			}
			if (v == rl_gywm) {
				Intent intent = new Intent(getActivity(), AboutUs.class);
				startActivity(intent);
			}
		}
	};

	public boolean isFirst = true;

	// 绑定门店返回后更新门店码
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				tv_mdm.setText("门店码:" + data.getStringExtra("storenumber"));
			}
			break;
		}
	}

	/**
	 * Read only by the avatar click handler, where a non-null bm selects srcurl and flag "2" for
	 * Set_Up.
	 */
	public String srcurl;
	public Bitmap bm = null;

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView as well, so a first display starts two requests. Returning from
		// any opened screen, such as Set_Up or TrueName, fetches the profile again.
		initData();

	}
}
