/*
 * Shows the points mall layout and closes itself when the back image is tapped. It loads no data
 * and keeps no state between visits.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 积分商城：静态页面，返回键关闭
 */
public class AccumulatePoints extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_accumulate_points);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
