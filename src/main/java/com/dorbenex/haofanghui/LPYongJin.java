/*
 * Shows the details handed over in the launching Intent's string extras (ktitle, yongjin, gz_jili,
 * youhui, gz_yongji) in five text views, and the back image closes the screen with finish().
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LPYongJin extends Activity {
	public TextView tv_ktitle,tv_yongjin,tv_gz_jili,tv_youhui,tv_gz_yongji;
	public ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lpyong_jin);
		initView();
		initListener();
	}

	private void initView(){
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_ktitle = (TextView)findViewById(R.id.tv_ktitle);
		tv_ktitle.setText(getIntent().getStringExtra("ktitle"));
		tv_yongjin = (TextView)findViewById(R.id.tv_yongjin);
		// yongjin has three cases: "1" gets a fixed label, "0" or an empty string gets the unknown
		// label, and any other value gets a per-unit suffix, so "5000" shows as "5000元/套".
		if (getIntent().getStringExtra("yongjin").equals("1")) {
			
			tv_yongjin.setText("一房一价");
		}else if (getIntent().getStringExtra("yongjin").equals("0")||getIntent().getStringExtra("yongjin").equals("")) {
			tv_yongjin.setText("不详");
		}else {
			tv_yongjin.setText(getIntent().getStringExtra("yongjin")+"元/套");
		}
		tv_gz_jili = (TextView)findViewById(R.id.tv_gz_jili);
		// Only gz_jili falls back to the unknown label when it is empty, while youhui and
		// gz_yongji are shown exactly as received.
		if (getIntent().getStringExtra("gz_jili").equals("")) {
			
			tv_gz_jili.setText("不详");
		}else {
			tv_gz_jili.setText(getIntent().getStringExtra("gz_jili"));
		}
		tv_youhui = (TextView)findViewById(R.id.tv_youhui);
		tv_youhui.setText(getIntent().getStringExtra("youhui"));
		tv_gz_yongji = (TextView)findViewById(R.id.tv_gz_yongji);
		tv_gz_yongji.setText(getIntent().getStringExtra("gz_yongji"));
	}
	
	private void initListener(){
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
