/*
 * Base adapter for lists whose rows are lists of strings. Subclasses pass a layout, the text view
 * ids and the matching element indexes. getView inflates the layout only when no recycled view is
 * given, caches the found TextViews in the view's tag, and refills them from the row on every
 * call.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of strings shown as text: each row inflates the layout and shows field fields[i] of its
 * list in the TextView ids[i].
 */
public class TextRowsAda extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<List<String>> lists;
	private final int layout;
	private final int[] ids, fields;

	public TextRowsAda(Context mContext, List<List<String>> mlist, int layout, int[] ids, int... fields) {
		this.context = mContext;
		this.lists = mlist;
		layoutInflater = LayoutInflater.from(mContext);
		this.layout = layout;
		this.ids = ids;
		// ids and fields pair by index. The loop in getView runs over ids, so fields needs at
		// least as many entries.
		this.fields = fields;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(layout, null);
			TextView[] views = new TextView[ids.length];
			for (int i = 0; i < ids.length; i++) {
				views[i] = (TextView) convertView.findViewById(ids[i]);
			}
			// Nothing else may replace this row-level tag, because getView reads it back as a
			// TextView[].
			convertView.setTag(views);
		}
		TextView[] views = (TextView[]) convertView.getTag();
		for (int i = 0; i < views.length; i++) {
			views[i].setText(lists.get(position).get(fields[i]));
		}
		return convertView;
	}
}
