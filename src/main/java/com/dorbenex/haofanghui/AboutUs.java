/*
 * Shows a contact page whose text rows act as shortcuts. Tapping three of them copies that row's
 * text to the clipboard and confirms with a toast, tapping the phone row hands its text to
 * CallPhone, and the back icon closes the screen. onCreate inflates the layout, then initView
 * looks up the views and initListener attaches one shared listener. That listener tells the rows
 * apart by comparing the clicked view with the stored fields.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenex.haofanghui.util.DialogFactory;

/**
 * 
 * @role:关于我们
 */
public class AboutUs extends Activity {
	DialogFactory dialogFactory;
	private ImageView iv_back;
	private   TextView tv_weixin;
	private   TextView tv_hnhfw;
	private   TextView tv_phone;
	private   TextView tv_banben;
	/**
	 * One listener serves all five views. The checks are separate ifs rather than else-ifs, but a
	 * click carries a single view, so at most one branch runs.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if(v==iv_back){
				finish();
			}
			if(v==tv_weixin){
				ClipboardManager  cbm=(ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(tv_weixin.getText());
				DialogFactory.showToast(getApplicationContext(), "复制成功");
			}
			if(v==tv_hnhfw){
				ClipboardManager  cbm=(ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(tv_hnhfw.getText());
				DialogFactory.showToast(getApplicationContext(), "复制成功");
			}
			if(v==tv_phone){
				// The number is passed as plain text under the "phonenumber" extra for CallPhone
				// to handle.
				Intent intent = new Intent(AboutUs.this, CallPhone.class);
				intent.putExtra("phonenumber", tv_phone.getText().toString());
				startActivity(intent);
			}
			if(v==tv_banben){
				ClipboardManager  cbm=(ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(tv_banben.getText());
				DialogFactory.showToast(getApplicationContext(), "复制成功");
			}
		
		}

	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches it, and
		// initListener needs the fields that initView fills.
		setContentView(R.layout.act_about_us);
		initView();
		initListener();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_weixin=(TextView) findViewById(R.id.tv_weixin);
		tv_hnhfw=(TextView) findViewById(R.id.tv_hnhfw);
		tv_phone=(TextView) findViewById(R.id.tv_phonemsdt);
		tv_banben=(TextView) findViewById(R.id.tv_banben);
	}
	private void initListener() {
		iv_back.setOnClickListener(onclick);
		tv_weixin.setOnClickListener(onclick);
		tv_hnhfw.setOnClickListener(onclick);
		tv_phone.setOnClickListener(onclick);
		tv_banben.setOnClickListener(onclick);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		return true;
	}
}
