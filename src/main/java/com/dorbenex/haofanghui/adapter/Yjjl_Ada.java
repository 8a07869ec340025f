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
 * Commission records: field 0 message, 1 time.
 */
public class Yjjl_Ada extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<List<String>> lists;

	public Yjjl_Ada(Context mContext, List<List<String>> mlist) {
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
		public TextView tv_yjjl_text, tv_yjjl_date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.yjjl_lvitem, null);
			viewHolder.tv_yjjl_text = (TextView) convertView.findViewById(R.id.tv_yjjl_text);
			viewHolder.tv_yjjl_date = (TextView) convertView.findViewById(R.id.tv_yjjl_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_yjjl_text.setText(lists.get(position).get(0));
		viewHolder.tv_yjjl_date.setText(lists.get(position).get(1));
		return convertView;
	}

}
