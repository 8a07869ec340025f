/*
 * Adds two things per row to the shared text binding: a recommended-customer count label and an
 * avatar loaded asynchronously. getView lets TextRowsAda inflate or reuse the row and set the
 * name, then fills the count and starts the image load.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenex.haofanghui.R;

import java.util.List;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

/**
 * Store member rows: field 0 avatar URL, 1 name, 2 recommended count, 3 member id (read by the
 * callers' clicks).
 */
public class MyStorelv_Ada extends TextRowsAda {
	public AsyncImageLoader asynImgloder;

	public MyStorelv_Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.mystore_lvitem, new int[] { R.id.tv_name }, 1);
		asynImgloder = new AsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This call must come first. The parent's getView keeps its TextView[] holder in the row's
		// own tag, which is why the URL tag goes on iv_headpic instead of the row.
		convertView = super.getView(position, convertView, parent);
		((TextView) convertView.findViewById(R.id.tv_tjkh)).setText("推荐客户:" + lists.get(position).get(2) + "组");
		// The tag holds the URL this row wants, so a late image for a recycled row is dropped.
		String url = lists.get(position).get(0);
		ImageView iv_headpic = (ImageView) convertView.findViewById(R.id.iv_headpic);
		iv_headpic.setTag(url);
		Drawable cachedImage = asynImgloder.loadDrawable(url, iv_headpic, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
				if (imageView.getTag() != null && imageView.getTag().equals(imageUrl)) {
					imageView.setImageDrawable(imageDrawable);
				}
			}
		});
		// The drawable is set right away. The callback replaces it later only if the tag still
		// holds the same URL.
		iv_headpic.setImageDrawable(cachedImage);
		return convertView;
	}
}
