/*
 * Backs the city list. Each row is a list of strings: the first entry is shown, and the second,
 * the pinyin, decides grouping. getView recycles rows through a ViewHolder tag and shows the
 * letter heading only on a group's first row.
 */
package com.talrovik.haofanghui.citys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * City rows [title, pinyin, id], already in A-Z order; a letter heading starts each group.
 */
public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<List<String>> list;

	public SortAdapter(Context context, List<List<String>> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widgets_citysitem, null);
			holder = new ViewHolder();
			holder.Letter = (TextView) convertView.findViewById(R.id.Letter);
			holder.tv_citys = (TextView) convertView.findViewById(R.id.tv_citys);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String letter = getLetter(position);
		// Comparing with the previous row's letter only works if the list is sorted by letter.
		// Pinyins starting a, a, b put headings on rows 0 and 2 only.
		if (position == 0 || !letter.equals(getLetter(position - 1))) {
			holder.Letter.setVisibility(View.VISIBLE);
			holder.Letter.setText(letter);
		} else {
			// GONE rather than INVISIBLE, so recycled rows inside a group take no heading space.
			holder.Letter.setVisibility(View.GONE);
		}
		holder.tv_citys.setText(list.get(position).get(0));
		return convertView;
	}

	/** Upper-cased first letter of the row's pinyin ("#" when it has none). */
	private String getLetter(int position) {
		String pinyin = list.get(position).get(1);
		// Upper-casing lets lower-case pinyin match the A–Z headings.
		return pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
	}

	static class ViewHolder {
		TextView Letter;
		TextView tv_citys;
	}
}
