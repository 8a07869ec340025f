// Stand-in for the banner adapter that came with the banner library (own code, written from the app's calls).
// Rows: [0 picture URL, 1 loupaninfo_id]; a tap opens that news item.
package org.taptwo.android.widget;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorbenex.haofanghui.NewsDetail;
import com.dorbenex.haofanghui.R;

public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<List<String>> list;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/** The third argument (callers pass "") is not used. */
	public ImageAdapter(Context context, List<List<String>> list, String unused) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
			holder = new ViewHolder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Drawable drawable = asyncImageLoader.loadDrawable(list.get(position).get(0), holder.imgView, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
				imageView.setImageDrawable(imageDrawable);
			}
		});
		holder.imgView.setImageDrawable(drawable);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsDetail.class);
				intent.putExtra("loupaninfo_id", list.get(position).get(1));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView imgView;
	}
}
