package com.dorbenex.haofanghui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class MyStorelv_Ada extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<List<String>> lists;
	public AsyncImageLoader asynImgloder;

	public MyStorelv_Ada(Context mContext, List<List<String>> mlist) {
		this.context = mContext;
		this.lists = mlist;
		layoutInflater = LayoutInflater.from(mContext);
		asynImgloder = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView tv_name, tv_tjkh;
		public ImageView iv_headpic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.mystore_lvitem, null);
			viewHolder.iv_headpic = (ImageView) convertView.findViewById(R.id.iv_headpic);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_tjkh = (TextView) convertView.findViewById(R.id.tv_tjkh);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(lists.get(position).get(1));
		viewHolder.tv_tjkh.setText("推荐客户:" + lists.get(position).get(2) + "组");
		// The tag holds the URL this row wants, so a late image for a recycled row is dropped.
		String url = lists.get(position).get(0);
		viewHolder.iv_headpic.setTag(url);
		Drawable cachedImage = asynImgloder.loadDrawable(url, viewHolder.iv_headpic, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
				if (imageView.getTag() != null && imageView.getTag().equals(imageUrl)) {
					imageView.setImageDrawable(imageDrawable);
				}
			}
		});
		viewHolder.iv_headpic.setImageDrawable(cachedImage);
		return convertView;
	}

}
