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
 * Store rows: field 0 store name, 1 store number, 2 contact name, 3 phone, 4 store id (read by
 * the caller's click).
 */
public class MyCustomerlv_Ada extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<List<String>> lists;

	public MyCustomerlv_Ada(Context mContext, List<List<String>> mlist) {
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
		public TextView tv_title, tv_storenumber, tv_xingming, tv_phone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.mycustomer_lvitem, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_storenumber = (TextView) convertView.findViewById(R.id.tv_storenumber);
			viewHolder.tv_xingming = (TextView) convertView.findViewById(R.id.tv_xingming);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_title.setText(lists.get(position).get(0));
		viewHolder.tv_storenumber.setText(lists.get(position).get(1));
		viewHolder.tv_xingming.setText(lists.get(position).get(2));
		viewHolder.tv_phone.setText(lists.get(position).get(3));
		return convertView;
	}

}
