/*
 * Binds floor-plan rows to list items and caps how many rows show. Each row's strings are read as
 * 0 rooms, 1 area, 3 halls, and 2 and 4 as text shown as is. The inflater is taken from the
 * context each time a new item view is needed.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbenex.haofanghui.R;

import java.util.List;

public class Mylv_1Ada extends BaseAdapter {

	public List<List<String>> listInfo;

	public Context context;
	/**
	 * Row cap, used only when the list holds more than three rows; setMax changes it.
	 */
	private int max = 3;

	public Mylv_1Ada(Context mContext, List<List<String>> mlist) {
		this.context = mContext;
		this.listInfo = mlist;
	}

	class ViewHolder {
		public TextView tv_shi, tv_mianji, tv_huxing, tv_shi_ting, tv_summary;
	}
	public void setMax(int mnmber){
		this.max = mnmber;
	}

	@Override
	public int getCount() {
		// Lists of three or fewer rows always show in full, and longer ones show max rows. E.g. 7
		// rows with the default gives 3, and after setMax(5) gives 5. Because getView reads
		// listInfo.get(position), max must not exceed the list size.
		return listInfo.size() <= 3 ? listInfo.size() : max;
	}

	@Override
	public Object getItem(int position) {
		return listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_lvitem_1, null);
			viewHolder.tv_shi = (TextView) convertView.findViewById(R.id.tv_shi);
			viewHolder.tv_mianji = (TextView) convertView.findViewById(R.id.tv_mianji);
			viewHolder.tv_huxing = (TextView) convertView.findViewById(R.id.tv_huxing);
			viewHolder.tv_shi_ting = (TextView) convertView.findViewById(R.id.tv_shi_ting);
			viewHolder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_shi.setText(listInfo.get(position).get(0) + "室");
		if (listInfo.get(position).get(1).equals("")) {
			viewHolder.tv_mianji.setText("0 \u33a1");
		} else {
			// Field 1 is parsed as a double and rounded to whole square metres, e.g. "89.6" shows
			// "90 ㎡". Empty is handled above as 0, and non-numeric text throws
			// NumberFormatException.
			viewHolder.tv_mianji.setText(Math.round(Double.parseDouble(listInfo.get(position).get(1))) + " " + "\u33a1");
		}
		viewHolder.tv_huxing.setText(listInfo.get(position).get(2));
		// Rooms from field 0 and halls from field 3, e.g. "3" and "2" give "3室2厅".
		viewHolder.tv_shi_ting.setText(listInfo.get(position).get(0) + "室" + listInfo.get(position).get(3) + "厅");
		viewHolder.tv_summary.setText(listInfo.get(position).get(4));
		return convertView;
	}

}
