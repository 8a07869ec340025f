/*
 * Binds each property row to a reused list item, turning its raw string fields into display text.
 * These are a price label, a commission label, one of three badges chosen from age, customer count
 * and a flag, and a picture loaded asynchronously. Child views are cached in a ViewHolder kept as
 * the item's tag, so each bind only resets text, visibility, listeners and the image. Tapping a
 * row's add icon opens a bottom dialog whose two entries start AddCustomer for that row.
 */
package com.dorbenex.haofanghui.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenex.haofanghui.AddCustomer;
import com.dorbenex.haofanghui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

/**
 * Adapter for the property list. Each row is a list of strings read by fixed index: 0 image URL, 1
 * name, 2 unit price, 3 commission, 4 customer count, 5 area, 7 time, 8 flag, 9 id.
 */
public class FrghouselvAda extends BaseAdapter {

	/**
	 * Held by reference, not copied: getCount and getView read the caller's list directly, so the
	 * caller must call notifyDataSetChanged after changing it. Each row needs at least ten fields,
	 * since index 9 is read.
	 */
	public List<List<String>> listLouPan;
	/**
	 * One loader per adapter, shared by every row's picture request.
	 */
	public AsyncImageLoader asynImgloder;
	public Context context;
	public LayoutInflater layoutInflater;

	public FrghouselvAda(Context context, List<List<String>> list) {
		this.context = context;
		this.listLouPan = list;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asynImgloder = new AsyncImageLoader();
	}

	/**
	 * Caches a row's child views; it is stored as the item view's tag so a recycled view skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		public ImageView iv_picture, iv_addmore, iv_muzhinew, iv_muzhihot, iv_muzhiboon;
		public TextView tv_RealEstate, tv_PerPrice, tv_MostMoney, tv_CustomerNumber, tv_Area;
	}

	@Override
	public int getCount() {
		return listLouPan.size();
	}

	@Override
	public Object getItem(int position) {
		return listLouPan.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.house_listvitem, null);
			viewholder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_pict_lv);
			viewholder.iv_muzhinew = (ImageView) convertView.findViewById(R.id.iv_muzhinew);
			viewholder.iv_muzhihot = (ImageView) convertView.findViewById(R.id.iv_muzhihot);
			viewholder.iv_muzhiboon = (ImageView) convertView.findViewById(R.id.iv_muzhiboon);
			viewholder.tv_RealEstate = (TextView) convertView.findViewById(R.id.tv_realestate_lv);
			viewholder.tv_PerPrice = (TextView) convertView.findViewById(R.id.tv_perprice_lv);
			viewholder.tv_MostMoney = (TextView) convertView.findViewById(R.id.tv_mostmoney_lv);
			viewholder.tv_CustomerNumber = (TextView) convertView.findViewById(R.id.tv_customernumber_lv);
			viewholder.tv_Area = (TextView) convertView.findViewById(R.id.tv_area_lv);
			viewholder.iv_addmore = (ImageView) convertView.findViewById(R.id.iv_addmore);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tv_RealEstate.setText(listLouPan.get(position).get(1));
		// Field 2 picks one of three labels: "1" gives the per-unit label, "0" or empty gives the
		// unknown-price label, and any other value gets a per-square-metre suffix, e.g. "12000"
		// becomes "12000元/平".
		if (listLouPan.get(position).get(2).equals("1")) {
			viewholder.tv_PerPrice.setText("一房一价");
		} else if (listLouPan.get(position).get(2).equals("0") || listLouPan.get(position).get(2).equals("")) {
			viewholder.tv_PerPrice.setText("价格不详");
		} else {
			viewholder.tv_PerPrice.setText(listLouPan.get(position).get(2) + "元/平");
		}
		// Only an all-digit commission gets the per-set suffix; other text is shown as given. The empty
		// string would also match, so it is handled first.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(listLouPan.get(position).get(3));
		// For example, "5000" shows "  5000元/套", while "5%" fails the pattern and shows "  5%".
		if (listLouPan.get(position).get(3).equals("0") || listLouPan.get(position).get(3).equals("")) {
			viewholder.tv_MostMoney.setText("不详");
		} else {
			if (isNum.matches()) {
				viewholder.tv_MostMoney.setText("  " + listLouPan.get(position).get(3) + "元/套");
			} else {
				viewholder.tv_MostMoney.setText("  " + listLouPan.get(position).get(3));
			}
		}
		// Field 7 must follow this pattern to be parsed. An empty or unparsable time counts as now.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = new Date();
		try {
			dt = sdf.parse(listLouPan.get(position).get(7).toString());
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
		Long currenttime = System.currentTimeMillis();
		Long beforetime = dt.getTime();
		Long diff = currenttime - beforetime;
		// Whole days since field 7, truncated by integer division, so an age of 29.9 days counts
		// as 29.
		Long days = diff / (1000 * 60 * 60 * 24);
		// At least 30 days old with more than 50 customers shows the third badge whatever field 8
		// holds. Otherwise field 8 equal to "1" shows the hot badge, and anything else shows the
		// new badge. E.g. 45 days with 60 customers gives the third badge; 45 days with 40
		// customers falls through to field 8. Field 4 is parsed only when the age test passes, and
		// it must then be an integer string or parseInt throws.
		if (days >= 30 && Integer.parseInt(listLouPan.get(position).get(4)) > 50) {
			viewholder.iv_muzhinew.setVisibility(View.GONE);
			viewholder.iv_muzhihot.setVisibility(View.GONE);
			viewholder.iv_muzhiboon.setVisibility(View.VISIBLE);
		} else {
			if (listLouPan.get(position).get(8).equals("1")) {
				viewholder.iv_muzhinew.setVisibility(View.GONE);
				viewholder.iv_muzhihot.setVisibility(View.VISIBLE);
				viewholder.iv_muzhiboon.setVisibility(View.GONE);
			} else {
				viewholder.iv_muzhinew.setVisibility(View.VISIBLE);
				viewholder.iv_muzhihot.setVisibility(View.GONE);
				viewholder.iv_muzhiboon.setVisibility(View.GONE);
			}
		}
		// Set on every bind, not only on inflate, with position captured as final, so a recycled
		// view's icon always acts on the row now bound to it.
		viewholder.iv_addmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new dialog is built on each tap; each menu entry dismisses it after its own
				// work.
				final Dialog dialog = new Dialog(context, R.style.Translucent);
				View view = LayoutInflater.from(context).inflate(R.layout.bottommenu, null);
				TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
				TextView tv_directadd = (TextView) view.findViewById(R.id.tv_directadd);
				TextView tv_addresslist = (TextView) view.findViewById(R.id.tv_addresslist);
				tv_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Both menu entries open AddCustomer with flag "1", the row's name and the id from
				// field 9. They differ in coke_add.
				tv_addresslist.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, AddCustomer.class);
						intent.putExtra("coke_add", "7");
						intent.putExtra("flag", "1");
						intent.putExtra("ktitle", listLouPan.get(position).get(1));
						intent.putExtra("loupanid", listLouPan.get(position).get(9));
						context.startActivity(intent);
						dialog.dismiss();
					}
				});
				tv_directadd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, AddCustomer.class);
						intent.putExtra("coke_add", "8");
						intent.putExtra("flag", "1");
						intent.putExtra("ktitle", listLouPan.get(position).get(1));
						intent.putExtra("loupanid", listLouPan.get(position).get(9));
						context.startActivity(intent);
						dialog.dismiss();
					}
				});
				// The window's gravity and animation are set before show, so the menu appears
				// anchored to the bottom of the screen.
				dialog.setContentView(view);
				Window window = dialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle); // 添加动画
				dialog.show();
			}
		});
		viewholder.tv_CustomerNumber.setText(listLouPan.get(position).get(4));
		viewholder.tv_Area.setText("[" + listLouPan.get(position).get(5) + "]");
		// If loadDrawable returns an image at once, it is set below; otherwise the callback's
		// notifyDataSetChanged asks the list to bind its visible rows again.
		Drawable drawable = asynImgloder.loadDrawable(listLouPan.get(position).get(0), viewholder.iv_picture, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
				if (imageDrawable == null) {
					imageView.setImageDrawable(imageDrawable);
				}
				notifyDataSetChanged();
			}
		});
		if (drawable != null) {
			viewholder.iv_picture.setImageDrawable(drawable);
		}
		return convertView;
	}

}
