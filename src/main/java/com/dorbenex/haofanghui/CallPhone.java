/*
 * Shows the number passed in the phonenumber extra with two buttons: one dials it directly, the
 * other closes the screen.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 呼叫电话
 * 
 */
public class CallPhone extends Activity {
	public Button btn_hujiao;
	public Button btn_quxiao;
	public TextView tv_phonenumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_call_phone);
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		btn_hujiao = (Button) findViewById(R.id.bthujiao);
		btn_quxiao = (Button) findViewById(R.id.btquxiao);
		tv_phonenumber.setText(getIntent().getStringExtra("phonenumber"));
		btn_hujiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call without the dialer's confirmation step and needs the
				// CALL_PHONE permission. The number is reread from the launching Intent, not taken
				// from the text view.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ getIntent().getStringExtra("phonenumber")));
				startActivity(intent);
			}
		});

		btn_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.call_phone, menu);
		return true;
	}

}
