/*
 * Shows the user agreement layout and closes itself when the back image is tapped. It loads no
 * data and keeps no state.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 用户协议：静态页面，返回键关闭
 */
public class UserProtocol extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_protocol);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
