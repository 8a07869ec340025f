/*
 * Binds team member rows to list items, reading each row's strings by index: 0 name, 1 mobile
 * number, 2 recommended-customer count and 3 closed-customer count. Child views are cached in a
 * ViewHolder kept as the item's tag. Tapping a row's phone icon starts CallPhone with that row's
 * mobile number in the "phonenumber" extra.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenex.haofanghui.CallPhone;
import com.dorbenex.haofanghui.R;

import java.util.List;

public class MyTeam_Ada extends BaseAdapter {
	public LayoutInflater layoutInflater;// 获取LayoutInflater实例
	public Context context;
	/**
	 * Caller's list, held by reference; each inner list needs at least four entries.
	 */
	public List<List<String>> lists;

	public MyTeam_Ada(Context mContext, List<List<String>> mlist) {
		this.context = mContext;
		this.lists = mlist;
		layoutInflater = LayoutInflater.from(mContext);// 获取LayoutInflater实例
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
		public TextView tv_name, tv_mobile, tv_tjkh, tv_cjkh;
		public ImageView iv_teamphone;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.myteam_lvitem, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			viewHolder.tv_tjkh = (TextView) convertView.findViewById(R.id.tv_tjkh);
			viewHolder.tv_cjkh = (TextView) convertView.findViewById(R.id.tv_cjkh);
			viewHolder.iv_teamphone = (ImageView) convertView.findViewById(R.id.iv_teamephone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(lists.get(position).get(0));
		viewHolder.tv_mobile.setText(lists.get(position).get(1));
		// Counts are placed between a label and a group suffix, e.g. "4" becomes "推荐客户:4组". They
		// are not parsed, so any text passes through.
		viewHolder.tv_tjkh.setText("推荐客户:" + lists.get(position).get(2) + "组");
		viewHolder.tv_cjkh.setText("成交客户:" + lists.get(position).get(3) + "组");
		// Replaced on each bind with position captured as final, so a recycled row dials its
		// current member, using the same field 1 shown above.
		viewHolder.iv_teamphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, CallPhone.class);
				intent.putExtra("phonenumber", lists.get(position).get(1));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
