/*
 * Shows news search results. The "keywords" extra becomes the title and is sent, URL-encoded as
 * UTF-8, together with the "city_id" extra by News_Seach_Req on a background thread. onPostExecute
 * switches between the empty-result layout and the list according to total_page, builds
 * five-string rows into listNews and binds them through NewslvAda. Tapping a row opens NewsDetail
 * with that row's loupaninfo_id.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.NewslvAda;
import com.dorbenex.haofanghui.beans.Msg_News;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class News_Search extends Activity {
	private TextView tv_top;
	private ImageView iv_back;
	private ImageView iv_search;
	private ListView listView;
	private NewslvAda lvAdapter;
	/**
	 * Each row holds 0 default picture, 1 title, 2 time, 3 loupaninfo_id and 4 source name; the
	 * click handler relies on index 3.
	 */
	private List<List<String>> listNews = new ArrayList<List<String>>();
	public RelativeLayout rl_noneitem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news__search);
		initView();
		initData();
	}

	private void initView() {
		rl_noneitem = (RelativeLayout) findViewById(R.id.rl_noneitem);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search icon also just closes this screen, returning to the previous one.
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_news_search);
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_top.setText(getIntent().getStringExtra("keywords"));
	}

	/**
	 * 搜索资讯列表
	 */
	private void initData() {
		News_Seach_Req reqobj = new News_Seach_Req();
		reqobj.execute();
	}

	class News_Seach_Req extends AsyncTask<String, String, Msg_News> {
		private Dialog dialog;

		@Override
		protected Msg_News doInBackground(String... params) {
			Msg_News res = null;
			try {
				String news_url = "http://www.appserver.example/app/news/index_news?ver=1.2.0";
				// Encoding turns spaces and non-ASCII characters into escapes, e.g. a space
				// becomes "+". A missing extra makes encode throw, which leaves res null.
				String keywords = URLEncoder.encode(getIntent().getStringExtra("keywords"), "UTF-8");
				// city_id defaults to 1 when the extra is absent.
				int city_id = getIntent().getIntExtra("city_id", 1);
				res = MyHttpRequest.GetReturnMsg_NewsSearch(news_url, keywords, city_id);
			} catch (Exception e) {
			}
			return res;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_News result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(News_Search.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {
						// A total_page of "0" shows the placeholder and hides the list; the rows
						// below are still built from dongtai either way.
						if(result.data.total_page.equals("0")){
							rl_noneitem.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);							
						}else {
							rl_noneitem.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						for (int i = 0; i < result.data.dongtai.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(result.data.dongtai.get(i).defaultpic);
							list.add(result.data.dongtai.get(i).title);
							list.add(result.data.dongtai.get(i).obtime);
							list.add(result.data.dongtai.get(i).loupaninfo_id);
							list.add(result.data.dongtai.get(i).fromname);
							listNews.add(list);
						}
						lvAdapter = new NewslvAda(News_Search.this, listNews);
						listView.setAdapter(lvAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(News_Search.this,
										NewsDetail.class);
								// position maps straight into listNews, the same list the adapter
								// was given.
								intent.putExtra("loupaninfo_id", listNews
										.get(position).get(3));
								startActivity(intent);
							}
						});
						lvAdapter.notifyDataSetChanged();

					} else {
						// Codes other than "200" show the server's message in an error dialog.
						DialogFactory
								.showErr(News_Search.this, result.message);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {

			try {
				// 显示dialog
				dialog = DialogFactory.createLoadingDialog(
						News_Search.this, "正在请求数据...");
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
