/*
 * Shows one news article: onCreate binds the views, starts a News_dtReq task for the
 * "loupaninfo_id" intent extra, hooks the back button and configures the WebView. When the
 * response arrives, onPostExecute picks one of three layouts. These are a WebView loading the
 * article's outurl, a plain TextView with the content, or a LinearLayout that interleaves text
 * pieces with remote images. Images load through the shared AsyncImageLoader.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_News_Xx;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

public class NewsDetail extends Activity {
	private ImageView iv_back;
	public ImageView iv_more;
	public ImageView iv_wechat;
	private TextView tv_title;
	private TextView tv_fromname;
	private TextView tv_content;
	private WebView webView;
	private WebSettings webSettings;
	private TextView tv_obtime;
	public LinearLayout ll_contain;
	/** 声明 AsynImageLoader对象的引用 */
	private AsyncImageLoader asynImgloder = new AsyncImageLoader();

	// 点击事件
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news_detail);
		initView();
		initData();
		initListener();
		// Configuring the WebView after the task has started works because the result is delivered
		// on the UI thread only after onCreate returns.
		setWebView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_fromname = (TextView) findViewById(R.id.tv_fromname);
		tv_obtime = (TextView) findViewById(R.id.tv_obtime);
		tv_content = (TextView) findViewById(R.id.tv_content);
		webView = (WebView) findViewById(R.id.webview);
		ll_contain = (LinearLayout) findViewById(R.id.ll_contain);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
	}

	/**
	 * 获取新闻详情
	 */
	private void initData() {
		News_dtReq reqobj = new News_dtReq();
		reqobj.execute();
	}

	/**
	 * Setting a plain WebViewClient keeps link navigation inside this WebView. Wide viewport with
	 * overview mode fits the page width to the screen.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true); // 显示放大缩小 controler
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_detail, menu);
		return true;
	}

	/**
	 * Returns "" for null input; otherwise it strips all whitespace, e.g. "a b\nc" becomes "abc".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	class News_dtReq extends AsyncTask<String, String, Msg_News_Xx> {
		private Dialog dialog;

		@Override
		protected Msg_News_Xx doInBackground(String... params) {
			Msg_News_Xx res = null;
			try {
				String Ss_url = "http://www.appserver.example/app/news/news_info?ver=1.1.0";
				// Any exception is swallowed and res stays null, which onPostExecute turns into
				// the timeout toast.
				String id = getIntent().getStringExtra("loupaninfo_id");
				res = MyHttpRequest.GetReturnMsg_Newsxx(Ss_url, id);
			} catch (Exception e) {
			}
			return res;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Msg_News_Xx result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(NewsDetail.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A code other than "200" shows nothing here beyond closing the dialog.
					if (result.code.equals("200")) {
						tv_title.setText(result.data.info.title);
						// An empty fromname gets a placeholder source label instead of a blank
						// line.
						if (result.data.info.fromname.equals("")) {
							tv_fromname.setText("来源：不详");
						} else {
							tv_fromname.setText(result.data.info.fromname);
						}
						tv_obtime.setText(result.data.info.obtime);
						// An empty outurl means the article is rendered natively. Otherwise the
						// WebView shows the external page and both native containers are hidden.
						if (result.data.info.outurl.equals("")) {
							webView.setVisibility(View.GONE);
							if (result.data.pic.size() != 0) {
								tv_content.setVisibility(View.GONE);
								ll_contain.setVisibility(View.VISIBLE);
								int j = 0;
								// The content is split on the [ios_pic] marker, and each text
								// piece is followed by the next picture. Example:
								// "A[ios_pic]B[ios_pic]C" with two pics adds A, pic0, B, pic1, C.
								String[] ss = result.data.info.content.split("\\[ios_pic]");
								for (int i = 0; i < ss.length; i++) {
									TextView tv_i = new TextView(NewsDetail.this);
									tv_i.setText(replaceBlank(ss[i]).replaceAll("<br/>", ""));
									ll_contain.addView(tv_i);
									// Once every picture has been placed the method returns, so no
									// ImageView is ever added without a URL.
									if (j >= result.data.pic.size())
										return;
									ImageView iv_j = new ImageView(NewsDetail.this);
									iv_j.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
									// Whatever loadDrawable returns is set immediately. The
									// callback later sets the drawable it receives on the
									// ImageView passed to it.
									iv_j.setImageDrawable(asynImgloder.loadDrawable(
										result.data.pic.get(j),
										iv_j, new ImageCallback() {
											@Override
											public void imageLoaded(
													Drawable imageDrawable,
													ImageView imageView,
													String imageUrl) {
												imageView
														.setImageDrawable(imageDrawable);
											}
										}));
									ll_contain.addView(iv_j);
									j++;
								}
							} else {
								ll_contain.setVisibility(View.GONE);
								tv_content.setVisibility(View.VISIBLE);
								tv_content.setText(replaceBlank(result.data.info.content));
							}							
						} else {
							webView.setVisibility(View.VISIBLE);
							tv_content.setVisibility(View.GONE);
							ll_contain.setVisibility(View.GONE);
							webView.loadUrl(result.data.info.outurl);
						}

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
				dialog = DialogFactory.createLoadingDialog(NewsDetail.this,
						"正在请求数据...");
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
