/*
 * Shows a server-provided page in a WebView. onCreate binds the back button and the WebView, then
 * starts YongJin_Req, which fetches the response off the UI thread. onPostExecute loads the
 * returned data.picurl into the WebView when the code is "200". A loading dialog covers the
 * request from onPreExecute until onPostExecute.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_YongJin;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

public class ObtianCharges extends Activity {
	
	public Button btn_Back;	
	public WebView webView;
	public WebSettings web_Settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_obtian_charges);
		
		webView = (WebView)findViewById(R.id.webview_yj);
		
		btn_Back = (Button)findViewById(R.id.bt_huoquyongjin_back);
		btn_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();		
			}
		});
		
		// setWebView runs before the result is delivered, because onPostExecute runs on the UI
		// thread after onCreate returns. This means loadUrl always sees the configured WebView.
		initData();
		setWebView();
	}
	
	private void setWebView() {
		web_Settings = webView.getSettings();
		// A plain WebViewClient keeps navigation inside this WebView, and JavaScript is enabled
		// for the loaded page.
		webView.setWebViewClient(new WebViewClient());
		web_Settings.setJavaScriptEnabled(true);
	}
	
	private void initData() {		
		YongJin_Req reqobj = new YongJin_Req();
		reqobj.execute();		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.obtian_charges, menu);
		return true;
	}

	class YongJin_Req extends AsyncTask<String, String, Msg_YongJin> {
		private Dialog dialog;
		@Override
		protected Msg_YongJin doInBackground(String... params) {
			Msg_YongJin yongjin = null;
			try {
				String Ss_url = "http://www.appserver.example/app/zhanghu/zhanghu_jingtai?ver=1.1.0";
				// Any exception leaves yongjin null, which becomes the timeout toast.
				yongjin = MyHttpRequest.GetReturn_yg(Ss_url);
			} catch (Exception e) {
			}
			return yongjin;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_YongJin result) {
			try {				
				dialog.dismiss();				
				if (result == null) {
					Toast.makeText(ObtianCharges.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				} else {
					// Any other code is ignored apart from dismissing the dialog.
					if (result.code.equals("200")) {					
						webView.loadUrl(result.data.picurl);	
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
						ObtianCharges.this, "正在请求数据...");
				// Cancelling only closes the dialog; the request still completes and its result is
				// still loaded.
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
