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
 * One-line rows showing field 0: a bank name (BankingInstitution) or a project name
 * (AccurateChose).
 */
public class BankingInstitution_Ada extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<List<String>> lists;

	public BankingInstitution_Ada(Context mContext, List<List<String>> mlist) {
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
		public TextView tv_bankname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.bankinginstitution_lvitem, null);
			viewHolder.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_bankname.setText(lists.get(position).get(0));
		return convertView;
	}

}
