/*
 * Hosts a four-tab screen. A tab click maps to an index from 1 to 4, and switchFragment hides the
 * other fragments and then shows or adds the chosen one in main_container. changeFocus then swaps
 * the icons and text colours and slides an underline image. The underline width and step are a
 * quarter of the screen width, computed in onCreate before initData. The starting tab may come
 * from a numeric string extra "coke". A back press shows a custom prompt, and only a second press
 * within two seconds finishes the activity.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class TabMain extends FragmentActivity {
	private RelativeLayout tab_1, tab_2, tab_3, tab_4;
	private List<RelativeLayout> lstab = new ArrayList<RelativeLayout>();
	private ImageView img1, img2, img3, img4, imgdivider;
	private List<ImageView> lsimg = new ArrayList<ImageView>();
	private TextView tv1, tv2, tv3, tv4;
	private List<TextView> lstv = new ArrayList<TextView>();
	private FragmentTransaction transation;
	/**
	 * Each fragment is created at most once, on its first selection, and afterwards is only shown
	 * or hidden, so it keeps its state across tab switches.
	 */
	private Fragment frag1, frag2, frag3, frag4;
	/**
	 * Quarter of the screen width in pixels, set by initImgdivider. It is both the underline width
	 * and the distance it moves per tab.
	 */
	private int imgwith = 0;
	/**
	 * Tab position (0–3) the underline was last moved to. The next animation starts from
	 * curimgIndex * imgwith.
	 */
	private int curimgIndex = 0;
	
	//初始化View控件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initView();
		// Must run before initData, because the first switchFragment animates by imgwith, which
		// would otherwise still be 0 and move nothing.
		initImgdivider();
		initData();
	}

	private void initView() {
		tab_1 = (RelativeLayout) findViewById(R.id.fram1);
		tab_2 = (RelativeLayout) findViewById(R.id.fram2);
		tab_3 = (RelativeLayout) findViewById(R.id.fram3);
		tab_4 = (RelativeLayout) findViewById(R.id.fram4);
		lstab.add(tab_1);
		lstab.add(tab_2);
		lstab.add(tab_3);
		lstab.add(tab_4);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		lsimg.add(img1);
		lsimg.add(img2);
		lsimg.add(img3);
		lsimg.add(img4);
		
		tv1 = (TextView) findViewById(R.id.menu_tv1);
		tv2 = (TextView) findViewById(R.id.menu_tv2);
		tv3 = (TextView) findViewById(R.id.menu_tv3);
		tv4 = (TextView) findViewById(R.id.menu_tv4);
		lstv.add(tv1);
		lstv.add(tv2);
		lstv.add(tv3);
		lstv.add(tv4);

		tab_1.setOnClickListener(onclk);
		tab_2.setOnClickListener(onclk);
		tab_3.setOnClickListener(onclk);
		tab_4.setOnClickListener(onclk);

	}

	// 初始化Tab后的数据
	@SuppressLint("ShowToast")
	private void initData() {
		//当其他Activit:启动到主Activity时 显示默认的fragment
		if (getIntent().getStringExtra("coke") != null) {
			// The extra must be a decimal tab number. A non-numeric string makes parseInt throw
			// NumberFormatException during onCreate.
			int id = Integer.parseInt(getIntent().getStringExtra("coke"));
			switchFragment(id);
			// Clearing the extra keeps this intent from selecting the tab again if the extra is
			// read later.
			getIntent().removeExtra("coke");
		} else {
			// 5 matches no case in switchFragment or hideFragments, so an empty transaction is
			// committed and no tab is shown or highlighted.
			switchFragment(5);
		}
		//初始化点击退出按钮的提示信息
		toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG);
	}

	// 初始化划线图片
	private void initImgdivider() {
		// 初始化划线图片
		imgdivider = (ImageView) findViewById(R.id.iv_bottom_line);
		// 获取手机屏幕分辨率大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// 将屏幕四等分取得划线图片长度
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgdivider.getLayoutParams();
		// Example: a 1080-pixel-wide screen gives a 270-pixel underline, and tab 3 then sits at x
		// = 540.
		lp.width = screenW / 4;
		imgdivider.setLayoutParams(lp);
		imgwith = screenW / 4;
		Matrix matrix = new Matrix();
		// The identity translation places the underline at the left edge, under tab 1, matching
		// curimgIndex 0.
		matrix.postTranslate(0, 0);
		imgdivider.setImageMatrix(matrix);
	}

	private void switchFragment(int arg) {
		// A fresh transaction is used per call, so the hides and the show or add below are applied
		// together at commit.
		transation = getSupportFragmentManager().beginTransaction();
		// Hiding is queued before the chosen fragment is shown, so only one fragment stays
		// visible.
		hideFragments(transation, arg);
		switch (arg) {
		case 1:
			if (frag1 != null) {
				transation.show(frag1);
			} else {
				// On the first visit the fragment is created and added. Later visits only show the
				// kept instance, so no duplicate is added to the container.
				frag1 = new Frag_House();
				transation.add(R.id.main_container, frag1);
			}
			changeFocus(tab_1, tv1, img1);
			break;
		case 2:
			if (frag2 != null) {
				transation.show(frag2);
			} else {
				frag2 = new Frag_News();
				transation.add(R.id.main_container, frag2);
			}
			changeFocus(tab_2, tv2, img2);
			break;
		case 3:
			if (frag3 != null) {
				transation.show(frag3);
			} else {
				frag3 = new Frag_Customer();
				transation.add(R.id.main_container, frag3);
			}
			changeFocus(tab_3, tv3, img3);
			break;
		case 4:
			if (frag4 != null) {
				transation.show(frag4);
			} else {
				frag4 = new Frag_MySelf();
				transation.add(R.id.main_container, frag4);
			}
			changeFocus(tab_4, tv4, img4);
			break;
		default:
			break;
		}
		// Without commit none of the queued hide, show or add operations would take effect.
		transation.commit();
	}

	View.OnClickListener onclk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The checks are separate ifs, but a clicked view can equal at most one tab field, so
			// only one switch happens.
			if (v == tab_1) {
				switchFragment(1);
			}
			if (v == tab_2) {
				switchFragment(2);
			}
			if (v == tab_3) {
				switchFragment(3);
			}
			if (v == tab_4) {
				switchFragment(4);
			}
		}
	};

	/**
	 * Hides every created fragment except number arg. The null checks skip fragments that were
	 * never opened. Any arg outside 1–4 hides nothing.
	 */
	public void hideFragments(FragmentTransaction transation, int arg) {
		switch (arg) {
		case 1:
			if (frag2 != null) {
				transation.hide(frag2);
			}
			if (frag3 != null) {
				transation.hide(frag3);
			}
			if (frag4 != null) {
				transation.hide(frag4);
			}

			break;
		case 2:
			if (frag1 != null) {
				transation.hide(frag1);
			}
			if (frag3 != null) {
				transation.hide(frag3);
			}
			if (frag4 != null) {
				transation.hide(frag4);
			}
			break;
		case 3:
			if (frag1 != null) {
				transation.hide(frag1);
			}
			if (frag2 != null) {
				transation.hide(frag2);
			}
			if (frag4 != null) {
				transation.hide(frag4);
			}
			break;
		case 4:
			if (frag1 != null) {
				transation.hide(frag1);
			}
			if (frag2 != null) {
				transation.hide(frag2);
			}
			if (frag3 != null) {
				transation.hide(frag3);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Chooses a branch by comparing tab with the four tab fields. Each branch marks one tab
	 * selected, marks the other three unselected, and animates the underline to that tab.
	 */
	private void changeFocus(RelativeLayout tab, TextView tv, ImageView imgv) {

		if (tab == tab_1) {
			img1.setImageResource(R.drawable.main_house_select);
			img2.setImageResource(R.drawable.main_news_unselect);
			img3.setImageResource(R.drawable.main_custom_unselect);
			img4.setImageResource(R.drawable.main_myself_unselect);

			tv1.setTextColor(getResources().getColor(R.color.button_tv_select));
			tv2.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv3.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv4.setTextColor(getResources().getColor(R.color.button_tv_unselect));

			// fromX uses the old curimgIndex, which is why it is read before the update. For
			// example, from tab 3 (index 2) with imgwith 270, the underline slides from 540 to 0.
			Animation animation = new TranslateAnimation(curimgIndex * imgwith,
					0, 0, 0);
			curimgIndex = 0;
			animation.setFillAfter(true); // True:图片停在动画结束位置
			animation.setDuration(300);
			imgdivider.startAnimation(animation);

		}
		if (tab == tab_2) {
			img1.setImageResource(R.drawable.main_house_unselect);
			img2.setImageResource(R.drawable.main_news_select);
			img3.setImageResource(R.drawable.main_custom_unselect);
			img4.setImageResource(R.drawable.main_myself_unselect);

			tv1.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv2.setTextColor(getResources().getColor(R.color.button_tv_select));
			tv3.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv4.setTextColor(getResources().getColor(R.color.button_tv_unselect));

			// For example, from tab 1 (index 0) with imgwith 270, the underline slides from 0 to
			// 270.
			Animation animation = new TranslateAnimation(curimgIndex * imgwith,
					imgwith, 0, 0);
			curimgIndex = 1;
			animation.setFillAfter(true); // True:图片停在动画结束位置
			animation.setDuration(300);
			imgdivider.startAnimation(animation);

		}
		if (tab == tab_3) {
			img1.setImageResource(R.drawable.main_house_unselect);
			img2.setImageResource(R.drawable.main_news_unselect);
			img3.setImageResource(R.drawable.main_custom_select);
			img4.setImageResource(R.drawable.main_myself_unselect);

			tv1.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv2.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv3.setTextColor(getResources().getColor(R.color.button_tv_select));
			tv4.setTextColor(getResources().getColor(R.color.button_tv_unselect));

			// Target is two steps right; from tab 4 (index 3) with imgwith 270 it slides from 810
			// to 540.
			Animation animation = new TranslateAnimation(curimgIndex * imgwith,
					imgwith * 2, 0, 0);
			curimgIndex = 2;
			animation.setFillAfter(true); // True:图片停在动画结束位置
			animation.setDuration(300);
			imgdivider.startAnimation(animation);

		}
		if (tab == tab_4) {
			img1.setImageResource(R.drawable.main_house_unselect);
			img2.setImageResource(R.drawable.main_news_unselect);
			img3.setImageResource(R.drawable.main_custom_unselect);
			img4.setImageResource(R.drawable.main_myself_select);

			tv1.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv2.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv3.setTextColor(getResources().getColor(R.color.button_tv_unselect));
			tv4.setTextColor(getResources().getColor(R.color.button_tv_select));

			// Target is three steps right, the last quarter of the screen.
			Animation animation = new TranslateAnimation(curimgIndex * imgwith,
					imgwith * 3, 0, 0);
			curimgIndex = 3;
			animation.setFillAfter(true); // True:图片停在动画结束位置
			animation.setDuration(300);
			imgdivider.startAnimation(animation);

		}
	}

	/*--------------在按一次退出程序-------------*/
	long waittiem = 2000;
	/**
	 * Time of the back press that last showed the prompt. Starting at 0 means the first press
	 * always shows it.
	 */
	long touchtime = 0;
	Toast toast;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press at t=10000 is more than 2000 after touchtime 0, so it prompts and
		// stores 10000. A press at t=11500 is only 1500 later, so the activity finishes.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long curtime = System.currentTimeMillis();
			if (curtime - touchtime > waittiem) {
				ToastShow(this, null, "再按一次退出程序");
				touchtime = curtime;
			} else {
				// toast holds the prompt most recently shown by ToastShow, so cancelling it
				// removes the prompt before finishing.
				toast.cancel();
				finish();
			}
		}
		// Returns true for every key, so this method consumes all key-down events, not only back.
		return true;
	}

	/**
	 * 显示退出提示toast
	 */
	public void ToastShow(Context context, ViewGroup root, String tvString) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.toast_exit_prompt, null);
		TextView tv_prompt = ((TextView) layout
				.findViewById(R.id.tv_prompt));
		tv_prompt.setText(tvString);
		// Replaces the field so onKeyDown cancels the prompt that is actually on screen.
		toast = new Toast(context);
		// Bottom of the screen, raised 160 pixels.
		toast.setGravity(Gravity.BOTTOM, 0, 160);// toast显示到屏幕的位置
		toast.setView(layout);
		toast.show();
	}

}
