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
 * A customer's progress history, one step a row: field 0 status, 1 time.
 */
public class CustomDetail_Ada extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<List<String>> lists;

	public CustomDetail_Ada(Context mContext, List<List<String>> mlist) {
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
		public TextView tv_flag, tv_addtime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.mycustomdetail_item, null);
			viewHolder.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
			viewHolder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_flag.setText(lists.get(position).get(0));
		viewHolder.tv_addtime.setText(lists.get(position).get(1));
		return convertView;
	}

}
