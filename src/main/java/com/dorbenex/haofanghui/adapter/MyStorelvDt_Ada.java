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
 * A store member's customers: field 0 name, 1 mobile, 2 project, 3 added time, 4 status label.
 */
public class MyStorelvDt_Ada extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<List<String>> lists;

	public MyStorelvDt_Ada(Context mContext, List<List<String>> mlist) {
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
		public TextView tv_name, tv_mobile, tv_ktitle, tv_addtime, tv_flags;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.mystoredt_lvitem, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			viewHolder.tv_ktitle = (TextView) convertView.findViewById(R.id.tv_ktitle);
			viewHolder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
			viewHolder.tv_flags = (TextView) convertView.findViewById(R.id.tv_flags);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(lists.get(position).get(0));
		viewHolder.tv_mobile.setText(lists.get(position).get(1));
		viewHolder.tv_ktitle.setText(lists.get(position).get(2));
		viewHolder.tv_addtime.setText(lists.get(position).get(3));
		viewHolder.tv_flags.setText(lists.get(position).get(4));
		return convertView;
	}

}
