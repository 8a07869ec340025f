/*
 * Shows the user's settings from extras and opens an editing screen for each row. Three rows start
 * for a result, with request codes 1 for name, 2 for sex and 3 for store. onActivityResult writes
 * the returned values back into the labels; for sex it also updates the sex field, so a second
 * edit starts from the new value. The other rows open screens whose changes this screen does not
 * receive.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

/**
 * 设置：显示头像、姓名、性别、门店码与认证状态，各行打开对应的修改页面
 */
public class Set_Up extends Activity implements View.OnClickListener {
	public ImageView iv_back, iv_headpic;
	public TextView tv_username, tv_sex, tv_truename, tv_storenumber;
	public RelativeLayout rl_mdy_name, rl_sex, rl_modifypword, rl_truename, rl_bank_card, rl_bindstore;
	/**
	 * These hold the raw codes as received: sex "1" or "2", isok "1" or "2". Any other value shows
	 * the fallback label.
	 */
	public String sex, isok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_up);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_headpic = (ImageView) findViewById(R.id.iv_headpic);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_truename = (TextView) findViewById(R.id.tv_truename);
		tv_storenumber = (TextView) findViewById(R.id.tv_storenumber);
		rl_mdy_name = (RelativeLayout) findViewById(R.id.rl_mdy_name);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_modifypword = (RelativeLayout) findViewById(R.id.rl_modifypword);
		rl_truename = (RelativeLayout) findViewById(R.id.rl_truename);
		rl_bank_card = (RelativeLayout) findViewById(R.id.rl_bank_card);
		rl_bindstore = (RelativeLayout) findViewById(R.id.rl_bindstore);

		Intent in = getIntent();
		// With flag "2", picurl1 is a local file path decoded directly. Otherwise it is a URL
		// fetched by AsyncImageLoader.
		if ("2".equals(in.getStringExtra("flag"))) {
			iv_headpic.setImageBitmap(BitmapFactory.decodeFile(in.getStringExtra("picurl1")));
		} else {
			iv_headpic.setImageDrawable(new AsyncImageLoader().loadDrawable(in.getStringExtra("picurl1"), iv_headpic,
					new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					}));
		}
		tv_username.setText(in.getStringExtra("username"));
		sex = in.getStringExtra("sex");
		// For example, sex "2" shows the second label, while null or "0" fall through to the
		// third.
		tv_sex.setText("1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "保密");
		isok = in.getStringExtra("isok");
		tv_truename.setText("1".equals(isok) ? "认证中" : "2".equals(isok) ? "已认证" : "未认证");
		String storenumber = in.getStringExtra("storenumber");
		// An empty, null or "0" store number all show the unbound label.
		tv_storenumber.setText(storenumber == null || storenumber.equals("") || storenumber.equals("0") ? "未绑定" : storenumber);

		iv_back.setOnClickListener(this);
		rl_mdy_name.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_modifypword.setOnClickListener(this);
		rl_truename.setOnClickListener(this);
		rl_bank_card.setOnClickListener(this);
		rl_bindstore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back) {
			finish();
		} else if (v == rl_mdy_name) {
			Intent intent = new Intent(this, ModifyName.class);
			// ModifyName is seeded from the current label rather than the extra, so a name changed
			// here earlier is passed on.
			intent.putExtra("username", tv_username.getText().toString());
			startActivityForResult(intent, 1);
		} else if (v == rl_sex) {
			Intent intent = new Intent(this, ModifySex.class);
			intent.putExtra("sex", sex);
			startActivityForResult(intent, 2);
		} else if (v == rl_modifypword) {
			startActivity(new Intent(this, ModifiyPassWordIn.class));
		} else if (v == rl_truename) {
			Intent intent = new Intent(this, TrueName.class);
			intent.putExtra("isok", isok);
			startActivity(intent);
		} else if (v == rl_bank_card) {
			startActivity(new Intent(this, BankCard.class));
		} else if (v == rl_bindstore) {
			// Request code 3 returns to onActivityResult with the new store number.
			startActivityForResult(new Intent(this, BindStore_Red.class), 3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor, or one that returns no Intent, leaves the labels unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 1) {
			tv_username.setText(data.getStringExtra("username"));
		} else if (requestCode == 2) {
			// ModifySex returns two values: the label to show and the new code kept in sex.
			tv_sex.setText(data.getStringExtra("tv_sex"));
			sex = data.getStringExtra("sexnum");
		} else if (requestCode == 3) {
			// The returned number is shown as it is, without the unbound fallback used in
			// onCreate.
			tv_storenumber.setText(data.getStringExtra("storenumber"));
		}
	}
}
