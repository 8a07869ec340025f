/*
 * Binds news rows to list items: field 1 as title, 2 as time, 0 as picture URL and 4 as source. A
 * row with an empty URL hides both the picture and source blocks. Otherwise both blocks show and
 * the picture is fetched through a loader shared by all rows. Child views are cached in a
 * ViewHolder kept as the item's tag, so each bind only resets text, visibility and the image.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbenex.haofanghui.R;

import java.util.List;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

public class NewslvAda extends BaseAdapter {

	private List<List<String>> listNews;// 图像，标题，时间，内容;
	/**
	 * One loader per adapter instance, used for every row's picture.
	 */
	private AsyncImageLoader asynImgloder;
	private LayoutInflater layoutInflater;

	public NewslvAda(Context context, List<List<String>> list) {
		this.listNews = list;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asynImgloder = new AsyncImageLoader();
	}

	class ViewHolder {
		public ImageView iv_picture;
		public RelativeLayout rl_pict, rl_laiyuan;
		public TextView tv_title, obtime, tv_laiyuan;
	}

	@Override
	public int getCount() {
		return listNews.size();
	}

	@Override
	public Object getItem(int position) {
		return listNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.news_listviewitem, null);
			viewholder.rl_pict = (RelativeLayout) convertView.findViewById(R.id.rl_pict);
			viewholder.rl_laiyuan = (RelativeLayout) convertView.findViewById(R.id.rl_laiyuan);
			viewholder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_pict);
			viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewholder.obtime = (TextView) convertView.findViewById(R.id.tv_obtime);
			viewholder.tv_laiyuan = (TextView) convertView.findViewById(R.id.tv_laiyuan);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.tv_title.setText(listNews.get(position).get(1));
		viewholder.obtime.setText(listNews.get(position).get(2));
		// Visibility is set in both branches because a recycled view may come from a row of the
		// other kind.
		if (listNews.get(position).get(0).equals("")) {
			viewholder.rl_pict.setVisibility(View.GONE);
			viewholder.rl_laiyuan.setVisibility(View.GONE);
		} else {
			viewholder.rl_pict.setVisibility(View.VISIBLE);
			viewholder.rl_laiyuan.setVisibility(View.VISIBLE);
			// If an image is returned at once, it is set below; otherwise the callback's
			// notifyDataSetChanged asks the list to bind its visible rows again.
			Drawable drawable = asynImgloder.loadDrawable(listNews.get(position).get(0), viewholder.iv_picture, new ImageCallback() {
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
		}

		// An empty source shows the unknown-source label, and any other value is shown as is. This
		// runs for every row, including rows whose source block was hidden above.
		if (listNews.get(position).get(4).equals("")) {
			viewholder.tv_laiyuan.setText("来源：不详");
		} else {
			viewholder.tv_laiyuan.setText(listNews.get(position).get(4).toString());
		}
		return convertView;
	}

}
