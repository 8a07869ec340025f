/*
 * Runs the first-launch guide in three steps: it marks the guide as seen, pages two inflated
 * layouts in a ViewPager, then hands off to login or registration from the buttons on the last
 * page. The pages are built once in onCreate and kept in views, and the adapter serves them by
 * position. The activity finishes after either button, so back never returns to the guide.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次启动时显示，翻到最后一页可登录或免费注册
 */
public class Guide extends Activity implements View.OnClickListener {
	public ViewPager viewpager_guide;
	public List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);
		// 引导页只在首次启动时出现，SplashActivity 读取这个标志
		SharedPreferences.Editor editor = getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit();
		// The flag is written as soon as the guide opens, so leaving by back still counts as
		// having seen it.
		editor.putBoolean("isFirstIn", false);
		editor.commit();

		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.guide_one, null));
		View last = inflater.inflate(R.layout.guide_two, null);
		views.add(last);
		last.findViewById(R.id.btn_dl).setOnClickListener(this);
		last.findViewById(R.id.btn_mfzc).setOnClickListener(this);

		viewpager_guide = (ViewPager) findViewById(R.id.viewpager_guide);
		viewpager_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only btn_dl and btn_mfzc get this listener, so any other id here is the register button.
		if (v.getId() == R.id.btn_dl) {
			startActivity(new Intent(Guide.this, Login.class));
		} else {
			startActivity(new Intent(Guide.this, Register.class));
		}
		finish();
	}
}
