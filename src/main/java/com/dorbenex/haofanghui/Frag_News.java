/*
 * Shows a paged news list with pull-to-refresh and loading on scroll, and opens a detail screen
 * when a row is tapped. The first load, a pull-to-refresh and reaching the last row each start a
 * Frag_newsReq for the page number held in curentPage. The task's onPostExecute reads curentPage
 * again when the result arrives, so the page requested and the field must agree. It flattens each
 * news item into a row of listNews, then refreshes the adapter, the footer and the scroll
 * position. Only the first request shows a blocking loading dialog, which isFirst controls.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbenex.haofanghui.adapter.NewslvAda;
import com.dorbenex.haofanghui.beans.Msg_News;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Frag_News extends Fragment {
	/**
	 * Sent to the Search activity in the intent's flags field when the search icon is tapped.
	 */
	public static final int NEWS = 2;
	private View footerView;
	public  View converView;
	public ProgressBar loadingBar;
	private TextView tv_more;
	private PullToRefreshListView mPullRefreshListView;
	private NewslvAda lvAdapter;
	/**
	 * Each row holds five strings in a fixed order: defaultpic, title, obtime, loupaninfo_id,
	 * fromname; the click handler reads index 3, so keep this order in step with the adapter.
	 */
	private List<List<String>> listNews = new ArrayList<List<String>>();
	private ListView listView;
	/**
	 * Page most recently requested: reset to 1 by the first load and by refresh, raised by one
	 * each time the last row becomes visible.
	 */
	private int curentPage = 1;
	/**
	 * First visible row saved when the next page is requested, then restored with setSelection
	 * after the new rows are appended.
	 */
	private int selecPotion = 0;
	public ImageView iv_search;
	/**
	 * True until the first request completes; onPreExecute and onPostExecute both read it to
	 * create and dismiss the loading dialog only once.
	 */
	private boolean isFirst=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		converView = inflater.inflate(R.layout.frag_news, container,
				false);
		initView();
		initListener();
		initData();
		return converView;
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) converView
				.findViewById(R.id.pull_refresh_list);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setDivider(null);
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.frghouselv_footer, null);
		listView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.pb_progressBar);
		tv_more = (TextView) footerView.findViewById(R.id.tv_more);
		lvAdapter = new NewslvAda(getActivity(),listNews);
		listView.setAdapter(lvAdapter);
		iv_search = (ImageView) converView.findViewById(R.id.iv_search);
	}

	private void initListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"最后更新：" + label);
						// The old rows stay until page 1 arrives; onPostExecute then replaces them.
						Frag_newsReq rquest = new Frag_newsReq();
						// onPostExecute clears listNews only when this field is 1, so it must be
						// reset before the request runs.
						curentPage = 1;
						rquest.execute(String.valueOf(curentPage));
					}
				});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						Frag_newsReq rquest = new Frag_newsReq();
						// The task gets the page only as a string parameter, but onPostExecute
						// compares this field with total_page, so it is raised first.
						curentPage++;
						rquest.execute(String.valueOf(curentPage));
						selecPotion = listView.getFirstVisiblePosition();
					}
				});
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Search.class);
				intent.setFlags(NEWS);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		listNews.clear();
		// Clears old rows and requests page 1; with isFirst still true this request shows the
		// loading dialog.
		Frag_newsReq rquest = new Frag_newsReq();
		curentPage = 1;
		rquest.execute(String.valueOf(curentPage));
	}

	class Frag_newsReq extends AsyncTask<String, String, Msg_News> {
		private Dialog dialog = null;
		@Override
		protected Msg_News doInBackground(String... params) {
			Msg_News msg = null;
			try {
				String news_url = "http://www.app-server.example/app/news/index_news?ver=1.1.0";
				// The single parameter is the page number as decimal text, e.g. "2" becomes page
				// 2.
				int page = Integer.parseInt(params[0]);
				// Any exception here, including a failed parse or request, leaves msg null, which
				// onPostExecute reports as a network timeout toast.
				msg = MyHttpRequest.GetReturnMsg_NEW(news_url, page);
			} catch (Exception e) {
			}
			return msg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("HandlerLeak")
		@Override
		protected void onPostExecute(Msg_News result) {
			try {
				// Only the first task created the dialog in onPreExecute; later tasks leave it
				// null and skip this branch.
				if(isFirst){
					isFirst=false;
					dialog.dismiss();
				}
				// Ends the pull-to-refresh indicator, whether the request succeeded or not
				mPullRefreshListView.onRefreshComplete();
				if (result == null) {
					Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (result.code.equals("200")) {
						// For example, when the last row is reached on page 3, curentPage becomes
						// 4; with total_page "3", 4 > 3 selects this branch.
						if (curentPage > Integer
								.parseInt(result.data.total_page)) {
							// Past the last page: show the loading footer briefly, then report no more data
							footerView.setVisibility(View.VISIBLE);
							loadingBar.setVisibility(View.VISIBLE);
							tv_more.setText("正在加载更多数据...");
							// Created here on the main thread, so handleMessage runs there and may
							// touch the footer views; the Timer thread only sends the message.
							Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									if (msg.what == 1) {
										loadingBar.setVisibility(View.GONE);
										tv_more.setText("没有更多数据");
									}
									super.handleMessage(msg);
								}
							};
							Timer timer = new Timer();
							TimerTask task = new TimerTask() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
							};
							// After 3000 ms the footer text changes from the loading text to the
							// no-more-data text.
							timer.schedule(task, 3000);
						} else {
							// A page with fewer than 7 items hides the footer (for example 5 items
							// gives GONE); 7 or more shows it with the loading text.
							if (result.data.dongtai.size() < 7) {
								footerView.setVisibility(View.GONE);
							} else {
								footerView.setVisibility(View.VISIBLE);
								tv_more.setText("正在加载更多数据...");
							}
						}
						// Page 1 (first load or pull-to-refresh) replaces the old rows
						if (curentPage == 1)
							listNews.clear();
						// Appends this page's items after the existing rows, so pages accumulate
						// in the order they arrive.
						for (int i = 0; i < result.data.dongtai.size(); i++) {
							List<String> lists = new ArrayList<String>();
							lists.add(result.data.dongtai.get(i).defaultpic);
							lists.add(result.data.dongtai.get(i).title);
							lists.add(result.data.dongtai.get(i).obtime);
							lists.add(result.data.dongtai.get(i).loupaninfo_id);
							lists.add(result.data.dongtai.get(i).fromname);
							listNews.add(lists);
						}
						lvAdapter.notifyDataSetChanged();
						listView.setSelection(selecPotion);
						// The listener is set again on every successful result and reads listNews
						// at click time, so it always sees the current rows.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								Intent intent = new Intent(getActivity(),
										NewsDetail.class);
								intent.putExtra("loupaninfo_id",
											listNews.get(position- 1).get(3));
								startActivity(intent);
							}
						});
					} else {
						// A reply whose code is not "200" shows the server's message text in a
						// dialog instead of changing the list.
						DialogFactory.showTiShi(getActivity(), result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onPreExecute() {
			// Later requests from refresh or scrolling run without the blocking dialog.
			if(isFirst){
				try {
					dialog = DialogFactory
							.createLoadingDialog(getActivity(), "正在请求数据...");
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							arg0.dismiss();
						}
					});
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
