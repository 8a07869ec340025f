package com.dorbenex.haofanghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * Follow-up reminders: field 0 text, 1 time.
 */
public class CustomNoteAda extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<List<String>> lists;

	public CustomNoteAda(Context mContext, List<List<String>> mlist) {
		this.context = mContext;
		this.lists = mlist;
		layoutInflater = LayoutInflater.from(mContext);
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
		public TextView tv_info, tv_time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.mycustomnote_lvitem, null);
			viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_info.setText(lists.get(position).get(0));
		viewHolder.tv_time.setText(lists.get(position).get(1));
		return convertView;
	}

}
