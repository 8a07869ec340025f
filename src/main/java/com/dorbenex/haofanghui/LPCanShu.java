/*
 * Shows a project's parameters, each passed as a string extra and written into one TextView. IDS
 * and KEYS are parallel arrays: KEYS[i] names the extra shown in view IDS[i], and each key repeats
 * its view's id name.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 楼盘参数：HouseDetail 以同名的 extra 传入每一项，显示在同名的 TextView 中
 */
public class LPCanShu extends Activity {
	/**
	 * Must keep the same length and order as KEYS. A new field needs an entry in both at the same
	 * index.
	 */
	private static final int[] IDS = { R.id.tv_kaipanshijian, R.id.tv_jiaofangshijian, R.id.tv_kaifashang,
			R.id.tv_wuye, R.id.tv_xiangmuguimo, R.id.tv_zonghushu, R.id.tv_jianzhuxingtai, R.id.tv_huxing,
			R.id.tv_wuyeleixing, R.id.tv_rongji, R.id.tv_lvhua, R.id.tv_jiagehd, R.id.tv_wuyefei,
			R.id.tv_chanquan, R.id.tv_tingchewei, R.id.tv_zhuangxiu, R.id.tv_info1, R.id.tv_info };
	private static final String[] KEYS = { "tv_kaipanshijian", "tv_jiaofangshijian", "tv_kaifashang",
			"tv_wuye", "tv_xiangmuguimo", "tv_zonghushu", "tv_jianzhuxingtai", "tv_huxing",
			"tv_wuyeleixing", "tv_rongji", "tv_lvhua", "tv_jiagehd", "tv_wuyefei",
			"tv_chanquan", "tv_tingchewei", "tv_zhuangxiu", "tv_info1", "tv_info" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lpcan_shu);
		for (int i = 0; i < IDS.length; i++) {
			((TextView) findViewById(IDS[i])).setText(getIntent().getStringExtra(KEYS[i]));
		}
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
