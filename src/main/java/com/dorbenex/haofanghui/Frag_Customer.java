/*
 * Shows a paged list of customers fetched over HTTP with a token read from the "MyPref"
 * preferences, plus a flag menu that refilters that list. When the view is created, the first page
 * is requested. Scrolling to the last row asks for the next page, and each reply is appended to
 * the shared lists rows before a new adapter is set. Tapping the title menu fetches flag choices
 * into liststop and shows them in a popup. Picking one stores flagid, stops paging and reloads
 * lists through the filtered task; opened rows later get their username updated in
 * onActivityResult.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbenex.haofanghui.adapter.Frag_Custom_Ada;
import com.dorbenex.haofanghui.adapter.TopMenueAda;
import com.dorbenex.haofanghui.beans.Msg_CusTop;
import com.dorbenex.haofanghui.beans.Msg_Frag_Cus;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Frag_Customer extends Fragment
{
	/**
	 * Name of the SharedPreferences file that every task reads the "token" string from; a missing
	 * token is sent as "".
	 */
	public String MyPref = "MyPref";
	private View view;
	public ListView listView;
	/**
	 * Rows shown by the list, shared by both list tasks; each row holds seven strings in the order
	 * username, mobile, ktitle, flags, kehuid, flag, addtime, so index 4 and index 5 are what the
	 * detail screen receives.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();
	/**
	 * Page number of the unfiltered list: it starts at 1, goes up by one before each next-page
	 * request, and both list tasks compare it with total_page.
	 */
	private int curentPage = 1;
	public Frag_Custom_Ada adapter;
	public ProgressBar loadingBar;
	/**
	 * Set on the background thread to the page just requested, parsed from the task argument.
	 */
	public int page;
	public View footerView;
	public TextView tv_more;
	/**
	 * First visible row saved when a next page is requested, so the rebuilt adapter can scroll
	 * back to it instead of jumping to the top.
	 */
	public int selecPotion = 0;
	public RelativeLayout rl_title;
	public TextView tv_title;
	public LinearLayout ll_topmenue;
	/**
	 * Flag choices for the popup, each row [flagid, flag name]; cleared on every menu tap before
	 * it is refilled.
	 */
	public List<List<String>> liststop = new ArrayList<List<String>>();
	/**
	 * Index into lists of the row last opened with request code 3; postop below does the same for
	 * request code 7.
	 */
	public int pos;
	public int postop;
	public RelativeLayout rl_nonepeople;
	public RelativeLayout rl_addcustom;
	public RelativeLayout rl_addnewcustom;
	public RelativeLayout rl_tishi;
	public ImageView iv_bell;
	public ImageView iv_xiala;
	public ImageView iv_search;
	public RelativeLayout relativelayout;

	private PullToRefreshListView mPullRefreshListView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.frag_customer, container, false);
		// The order matters: the listeners and the first request's reply all use fields that
		// initview fills, so running them earlier would hit null views.
		initview();
		initListener();
		initData();
		return view;
	}

	private void initview()
	{
		relativelayout = (RelativeLayout) view
				.findViewById(R.id.relativelayout);
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		rl_tishi = (RelativeLayout) view.findViewById(R.id.rl_tishi);
		rl_nonepeople = (RelativeLayout) view
				.findViewById(R.id.rl_nonepeople);
		ll_topmenue = (LinearLayout) view.findViewById(R.id.ll_topmenue);
		rl_addcustom = (RelativeLayout) view.findViewById(R.id.rl_addcustom);
		rl_addnewcustom = (RelativeLayout) view
				.findViewById(R.id.rl_addnewcustom);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		listView = mPullRefreshListView.getRefreshableView();

		// The footer is added hidden and not selectable; the list tasks later switch it between
		// "loading more" and "no more data".
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.frghouselv_footer, null);
		tv_more = (TextView) footerView.findViewById(R.id.tv_more);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.pb_progressBar);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);

		iv_bell = (ImageView) view.findViewById(R.id.iv_bell);
		iv_xiala = (ImageView) view.findViewById(R.id.iv_xiala);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
	}

	private void initListener()
	{
		iv_search.setOnClickListener(onclick);
		ll_topmenue.setOnClickListener(onclick);
		rl_addcustom.setOnClickListener(onclick);
		rl_addnewcustom.setOnClickListener(onclick);
		iv_bell.setOnClickListener(onclick);

		// Pull gestures are off, so paging is driven only by the last-row listener below.
		mPullRefreshListView.setMode(Mode.DISABLED);
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener()
				{

					@Override
					public void onLastItemVisible()
					{
						// Each time the last row shows, the page counter goes up before the
						// request, so from page 1 the call sends "2". Saving the scroll spot after
						// execute still works, because the reply is handled later on this same
						// main thread.
						Frag_Custom_Req requst = new Frag_Custom_Req();
						curentPage = curentPage + 1;
						requst.execute(String.valueOf(curentPage));
						selecPotion = listView.getFirstVisiblePosition();

					}
				});
	}

	private void initData()
	{
		// lists is emptied first so page 1 does not stack onto rows from an earlier load.
		lists.clear();
		Frag_Custom_Req req = new Frag_Custom_Req();
		req.execute(String.valueOf(curentPage));

	}

	private void initTopData()
	{
		// Emptying lists makes the filtered reply replace the shown rows instead of extending
		// them.
		lists.clear();
		// The filtered request has no pages, so the last row no longer asks for an unfiltered page.
		mPullRefreshListView.setOnLastItemVisibleListener(null);
		Frag_Custom_TopReq req = new Frag_Custom_TopReq();
		req.execute();

	}

	/**
	 * Fetches the flag choices for the title menu with a loading dialog; any exception in the
	 * background ends as a null result.
	 */
	class Frag_CustomTop_Req extends AsyncTask<String, String, Msg_CusTop>
	{
		private Dialog dialog;

		@Override
		protected Msg_CusTop doInBackground(String... param)
		{
			Msg_CusTop msg = null;
			try
			{
				String url = "https://www.backend.example/app/kehu/kehu_search?ver=1.2.0";
				String token = getActivity()
						.getSharedPreferences(MyPref, Context.MODE_PRIVATE)
						.getString("token", "");
				msg = MyHttpRequest.GetReturnMsg_CusTop(url, token);
			} catch (Exception e)
			{

			}
			return msg;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		protected void onPostExecute(Msg_CusTop msg)
		{
			try
			{
				dialog.dismiss();
				// A null reply means the request threw or returned nothing; only the timeout toast
				// appears and the popup is not shown.
				if (msg == null)
				{
					Toast.makeText(getActivity(), "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else
				{
					// On code "200", each flag becomes a [flagid, flag] row appended to liststop,
					// and the popup is built from those rows.
					if (msg.code.equals("200"))
					{
						for (int i = 0; i < msg.data.flags.size(); i++)
						{
							List<String> list = new ArrayList<String>();
							list.add(msg.data.flags.get(i).flagid);

							list.add(msg.data.flags.get(i).flag);

							liststop.add(list);
						}
						 showPopupWindow(rl_title, liststop); // 显示悬浮框
					} else
					{
						DialogFactory.showTiShi(getActivity(), "暂时没有客户");
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute()
		{
			try
			{
				dialog = DialogFactory
						.createLoadingDialog(getActivity(), "正在请求数据...");
				dialog.setOnCancelListener(new OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface dialog)
					{
						dialog.dismiss();

					}
				});
				dialog.show();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * One listener shared by five views, which it tells apart by identity; the two add-customer
	 * views both open the same bottom menu.
	 */
	OnClickListener onclick = new OnClickListener()
	{
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v)
		{
			if (v == iv_search)
			{
				Intent it = new Intent(getActivity(), Search.class);
				it.setFlags(3);
				startActivity(it);
			}
			if (v == ll_topmenue)
			{
				// liststop.clear() runs after execute but still before the reply is added, because
				// onPostExecute reaches this main thread only after this handler returns. The dim
				// set here is undone by the popup's dismiss listener.
				Frag_CustomTop_Req req = new Frag_CustomTop_Req();
				req.execute();
				liststop.clear();
				// 显示TOP菜单时模糊背景
				relativelayout.setBackgroundColor(Color.parseColor("#b3b3b3"));
				listView.setAlpha(0.3f);

			}
			if (v == rl_addcustom)
			{
				showBottomMenu();
			}
			if (v == rl_addnewcustom)
			{
				showBottomMenu();
			}
			if (v == iv_bell)
			{
				Intent intent2 = new Intent(getActivity(),
						CustomNote.class);
				startActivity(intent2);
			}
		}
	};

	/**
	 * Builds a translucent dialog that slides in at the bottom with three actions; both add
	 * actions open AddCustomer with an empty ktitle, differ only in the coke_add code, and then
	 * close the dialog.
	 */
	public void showBottomMenu()
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.Translucent);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.bottommenu, null);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		// 取消
		tv_cancle.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}

		});

		TextView tv_directadd = (TextView) view
				.findViewById(R.id.tv_directadd);
		TextView tv_addresslist = (TextView) view
				.findViewById(R.id.tv_addresslist);
		tv_addresslist.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent it = new Intent(getActivity(),
						AddCustomer.class);
				// 7:通讯录导入
				it.putExtra("coke_add", "7");
				it.putExtra("ktitle", "");
				startActivity(it);
				dialog.dismiss();
			}
		});
		tv_directadd.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent it = new Intent(getActivity(),
						AddCustomer.class);
				// 8：直接录入
				it.putExtra("coke_add", "8");
				it.putExtra("ktitle", "");

				startActivity(it);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// 设置弹出位置和动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}

	/**
	 * Loads one page of the unfiltered list, with the page number passed as the first string
	 * argument; for example, execute("2") asks for page 2. A loading dialog appears only for the
	 * very first request, gated by isFirst.
	 */
	class Frag_Custom_Req extends AsyncTask<String, String, Msg_Frag_Cus>
	{
		private Dialog dialog;

		@Override
		protected Msg_Frag_Cus doInBackground(String... param)
		{
			Msg_Frag_Cus msg = null;
			try
			{
				String url = "https://www.backend.example/app/kehu/index_kehu?ver=1.2.0";
				String token = getActivity()
						.getSharedPreferences(MyPref, Context.MODE_PRIVATE)
						.getString("token", "");
				// A non-numeric argument throws here and ends as the null result, so the user sees
				// the timeout toast.
				page = Integer.parseInt(param[0]);
				msg = MyHttpRequest.GetReturnMsg_Cus(url, token, page);
			} catch (Exception e)
			{

			}
			return msg;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@SuppressLint("HandlerLeak")
		protected void onPostExecute(Msg_Frag_Cus msg)
		{
			try
			{
				// isFirst is cleared here, not in onPreExecute, so only the first reply dismisses
				// the dialog that only the first onPreExecute created; later pages run without a
				// dialog.
				if (isFirst)
				{
					isFirst = false;
					dialog.dismiss();
				}
				if (msg == null)
				{
					Toast.makeText(getActivity(), "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else
				{
					if (msg.code.equals("200"))
					{
						// A total_page other than "0" means customers exist: the toolbar and list
						// show, and every customer on this page is appended to lists as a
						// seven-string row.
						if (!msg.data.total_page.equals("0"))
						{
							iv_bell.setVisibility(View.VISIBLE);
							iv_xiala.setVisibility(View.VISIBLE);
							iv_search.setVisibility(View.VISIBLE);
							rl_addnewcustom.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
							rl_tishi.setVisibility(View.GONE);
							rl_addcustom.setVisibility(View.GONE);
							rl_nonepeople.setVisibility(View.GONE);
							for (int i = 0; i < msg.data.kehu.size(); i++)
							{
								List<String> list = new ArrayList<String>();
								list.add(msg.data.kehu.get(i).username);

								list.add(msg.data.kehu.get(i).mobile);
								list.add(msg.data.kehu.get(i).ktitle);
								list.add(msg.data.kehu.get(i).flags);
								list.add(msg.data.kehu.get(i).kehuid);
								list.add(msg.data.kehu.get(i).flag);
								list.add(msg.data.kehu.get(i).addtime);
								lists.add(list);
							}

							// A new adapter over all of lists is set on each reply, which resets
							// scrolling, so setSelection then returns to the row saved when paging
							// started.
							adapter = new Frag_Custom_Ada(getActivity(),
									lists);
							listView.setAdapter(adapter);
							listView.setDivider(null);
							listView.setSelection(selecPotion);
							mPullRefreshListView.onRefreshComplete();
							adapter.notifyDataSetChanged();
							listView.setOnItemClickListener(new OnItemClickListener()
							{
	
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id)
								{
	
									// position runs one ahead of lists, so position - 1 picks the
									// row; for example, a tap at position 1 sends lists.get(0)'s
									// kehuid (index 4) and flag (index 5), and the index is kept
									// in pos for the result.
									Intent it = new Intent(getActivity(),
											CustomDetail.class);
									it.putExtra("kehuid", lists
											.get(position - 1).get(4)
											.toString());
									it.putExtra("flag", lists.get(position - 1)
											.get(5).toString());
									
									pos = position - 1;
									startActivityForResult(it, 3);
								}
	
							});
	
						} else
						{
							if (String.valueOf(flagid) == null)
							{
								iv_bell.setVisibility(View.GONE);
								iv_xiala.setVisibility(View.GONE);
								iv_search.setVisibility(View.GONE);
								rl_addnewcustom.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								rl_tishi.setVisibility(View.VISIBLE);
								rl_addcustom.setVisibility(View.VISIBLE);
								rl_nonepeople.setVisibility(View.GONE);
							} else
							{
								// With no rows on this path, the toolbar stays usable and
								// rl_nonepeople takes the list's place.
								iv_bell.setVisibility(View.VISIBLE);
								iv_xiala.setVisibility(View.VISIBLE);
								iv_search.setVisibility(View.VISIBLE);
								rl_addnewcustom.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								rl_tishi.setVisibility(View.GONE);
								rl_addcustom.setVisibility(View.GONE);
								rl_nonepeople.setVisibility(View.VISIBLE);
							}
						}
						// Once curentPage reaches total_page, the footer first shows a spinner and
						// then "no more data". For example, with total_page "3", after page 3
						// loads the spinner runs for 3000 ms before the text changes.
						if (curentPage >= Integer.parseInt(msg.data.total_page))
						{
							footerView.setVisibility(View.VISIBLE);
							loadingBar.setVisibility(View.VISIBLE);
							tv_more.setText("正在加载更多数据...");
							// The Handler is created on the main thread, so the Timer's background
							// thread can pass the view change back to it as message what = 1.
							Handler hander = new Handler()
							{
								public void handleMessage(Message msg)
								{
									if (msg.what == 1)
									{
										loadingBar.setVisibility(View.GONE);
										tv_more.setText("没有更多数据");
									}
									super.handleMessage(msg);
								}
							};

							// 定位到没数据
							Timer timer = new Timer();
							TimerTask task = new TimerTask()
							{
								public void run()
								{
									Message message = new Message();
									message.what = 1;
									hander.sendMessage(message);
								}
							};
							timer.schedule(task, 3000);
						} else
						{
						 // Before the last page, the footer shows only if this page brought at
						 // least 7 rows; a page of 6 or fewer hides it.
						 if (msg.data.kehu.size() < 7)
						 {
						 footerView.setVisibility(View.GONE);
						 } else
						 {
	
						 footerView.setVisibility(View.VISIBLE);
						 tv_more.setText("正在加载更多数据...");
						 loadingBar.setVisibility(View.VISIBLE);
						 }
						}
					} else
					{
						DialogFactory.showTiShi(getActivity(), "暂时没有客户");
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute()
		{
			if (isFirst)
			{
				try
				{
					dialog = DialogFactory.createLoadingDialog(getActivity(),
							"正在请求数据...");
					dialog.setOnCancelListener(new OnCancelListener()
					{

						@Override
						public void onCancel(DialogInterface dialog)
						{
							dialog.dismiss();

						}
					});
					dialog.show();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Loads the list for the chosen flagid in one request with no page argument, always with a
	 * loading dialog; its rows fill the same lists, and opened rows report back under request code
	 * 7.
	 */
	class Frag_Custom_TopReq extends AsyncTask<String, String, Msg_Frag_Cus>
	{
		private Dialog dialog;

		@Override
		protected Msg_Frag_Cus doInBackground(String... param)
		{
			Msg_Frag_Cus msg = null;
			try
			{
				String url = "https://www.backend.example/app/kehu/index_kehu?ver=1.2.0";
				String token = getActivity()
						.getSharedPreferences(MyPref, Context.MODE_PRIVATE)
						.getString("token", "");
				// flagid is read when the background thread runs, which gives the value the popup
				// click set just before.
				msg = MyHttpRequest.GetReturnMsg_TopCus(url, token, flagid);
			} catch (Exception e)
			{

			}
			return msg;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@SuppressLint("HandlerLeak")
		protected void onPostExecute(Msg_Frag_Cus msg)
		{
			try
			{
				dialog.dismiss();
				if (msg == null)
				{
					Toast.makeText(getActivity(), "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else
				{
					if (msg.code.equals("200"))
					{
						if (!msg.data.total_page.equals("0"))
						{
							iv_bell.setVisibility(View.VISIBLE);
							iv_xiala.setVisibility(View.VISIBLE);
							iv_search.setVisibility(View.VISIBLE);
							rl_addnewcustom.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
							rl_tishi.setVisibility(View.GONE);
							rl_addcustom.setVisibility(View.GONE);
							rl_nonepeople.setVisibility(View.GONE);
							for (int i = 0; i < msg.data.kehu.size(); i++)
							{
								List<String> list = new ArrayList<String>();
								list.add(msg.data.kehu.get(i).username);

								list.add(msg.data.kehu.get(i).mobile);
								list.add(msg.data.kehu.get(i).ktitle);
								list.add(msg.data.kehu.get(i).flags);
								list.add(msg.data.kehu.get(i).kehuid);
								list.add(msg.data.kehu.get(i).flag);
								list.add(msg.data.kehu.get(i).addtime);
								lists.add(list);
							}
							adapter = new Frag_Custom_Ada(
									getActivity(), lists);
							listView.setAdapter(adapter);
							listView.setDivider(null);
							listView.setSelection(selecPotion);
							mPullRefreshListView.onRefreshComplete();
							adapter.notifyDataSetChanged();
							listView.setOnItemClickListener(new OnItemClickListener()
							{

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id)
								{

									Intent it = new Intent(getActivity(),
											CustomDetail.class);
									it.putExtra("kehuid", lists
											.get(position - 1).get(4)
											.toString());
									it.putExtra("flag", lists.get(position - 1)
											.get(5).toString());
									// postop, not pos, records the row, so onActivityResult can
									// tell by request code which list opened the detail screen.
									postop = position - 1;
									startActivityForResult(it, 7);
								}

							});

						} else
						{
							if (String.valueOf(flagid) == null)
							{
								iv_bell.setVisibility(View.GONE);
								iv_xiala.setVisibility(View.GONE);
								iv_search.setVisibility(View.GONE);
								rl_addnewcustom.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								rl_tishi.setVisibility(View.VISIBLE);
								rl_addcustom.setVisibility(View.VISIBLE);
								rl_nonepeople.setVisibility(View.GONE);
							} else
							{
								iv_bell.setVisibility(View.VISIBLE);
								iv_xiala.setVisibility(View.VISIBLE);
								iv_search.setVisibility(View.VISIBLE);
								rl_addnewcustom.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								rl_tishi.setVisibility(View.GONE);
								rl_addcustom.setVisibility(View.GONE);
								rl_nonepeople.setVisibility(View.VISIBLE);
							}
						}
						// When the unfiltered page counter has passed total_page, page is reset to
						// 1; the footer check below still uses curentPage.
						if (curentPage > Integer.parseInt(msg.data.total_page))
						{
							page = 1;
						}
						// Same footer rule as the unfiltered task, again compared against
						// curentPage; for example, curentPage 1 and total_page "1" show "no more
						// data" after 3000 ms.
						if (curentPage >= Integer.parseInt(msg.data.total_page))
						{
							footerView.setVisibility(View.VISIBLE);
							loadingBar.setVisibility(View.VISIBLE);
							tv_more.setText("正在加载更多数据...");
							Handler hander = new Handler()
							{
								public void handleMessage(Message msg)
								{
									if (msg.what == 1)
									{
										loadingBar.setVisibility(View.GONE);
										tv_more.setText("没有更多数据");
									}
									super.handleMessage(msg);
								}
							};

							// 定位到没数据
							Timer timer = new Timer();
							TimerTask task = new TimerTask()
							{
								public void run()
								{
									Message message = new Message();
									message.what = 1;
									hander.sendMessage(message);
								}
							};
							timer.schedule(task, 3000);
						} else
						{
						 if (msg.data.kehu.size() < 7)
						 {
						 footerView.setVisibility(View.GONE);
						 } else
						 {
	
						 footerView.setVisibility(View.VISIBLE);
						 tv_more.setText("正在加载更多数据...");
						 loadingBar.setVisibility(View.VISIBLE);
						 }
						}
					} else
					{
						DialogFactory.showTiShi(getActivity(), "暂时没有客户");
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute()
		{
			try
			{
				dialog = DialogFactory
						.createLoadingDialog(getActivity(), "正在请求数据...");
				dialog.setOnCancelListener(new OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface dialog)
					{
						dialog.dismiss();

					}
				});
				dialog.show();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Starts at 1 and is replaced by the id of the flag picked in the popup; the filtered task
	 * sends it.
	 */
	private int flagid = 1;
	/**
	 * True until the first unfiltered reply arrives; it decides whether Frag_Custom_Req shows and
	 * dismisses its loading dialog.
	 */
	private boolean isFirst = true;

	/**
	 * Shows the flag choices full width in a focusable popup; in each liststop row, index 1 is the
	 * label and index 0 the numeric flagid.
	 */
	private void showPopupWindow(final RelativeLayout rl_title,
			final List<List<String>> liststop)
	{

		// 设置contentView
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.topmenue, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		final ListView lvtop = (ListView) contentView
				.findViewById(R.id.lv_mytopmenue);

		final TopMenueAda adapter = new TopMenueAda(getActivity(), liststop);
		lvtop.setAdapter(adapter);
		lvtop.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Picking a row sets the title to its name, parses its id into flagid (so index 0
				// must be numeric), starts the filtered reload and closes the popup.
				tv_title.setText(liststop.get(position).get(1));

				flagid = Integer.parseInt(liststop.get(position).get(0));
				initTopData();
				popupWindow.dismiss();
			}

		});
		adapter.notifyDataSetChanged();
		// 设置SelectPicPopupWindow弹出窗体可点击
		popupWindow.setTouchable(true);
		// A background drawable is set because a PopupWindow needs one for outside touches to
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// 点击窗体外部可关闭
		popupWindow.setOutsideTouchable(true);
		contentView.setOnTouchListener(new OnTouchListener()
		{

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				// A touch that reaches the content view closes the popup; returning false leaves
				// the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}

				return false;
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onDismiss()
			{
				// Undoes the grey background and 0.3 alpha set when the menu was tapped, however
				// the popup was closed.
				relativelayout.setBackgroundColor(Color.parseColor("#ffffff"));
				listView.setAlpha(1.0f);
			
			}
		});
		/**
		 * 设置窗体显示的位置
		 */
		popupWindow.showAtLocation(iv_bell, Gravity.LEFT | Gravity.TOP, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK changes the list: the returned username overwrites index 0 of the row
		// saved when the detail screen opened, and the adapter redraws it. Code 3 uses pos from
		// the unfiltered list, and code 7 uses postop from the filtered one.
		if (requestCode == 3)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				lists.get(pos).set(0, data.getStringExtra("username"));
				adapter.notifyDataSetChanged();

			}
		}
		if (requestCode == 7)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				lists.get(postop).set(0, data.getStringExtra("username"));
				adapter.notifyDataSetChanged();

			}
		}
	}
}
