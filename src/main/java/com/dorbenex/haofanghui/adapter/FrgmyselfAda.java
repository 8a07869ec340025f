/*
 * Exposes a list of string rows to a list view by size and position. It holds the same constructor
 * state as the property adapter: context, inflater and an image loader. Its getView returns the
 * convertView it receives as is, without inflating a layout or binding any row data.
 */
package com.dorbenex.haofanghui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.taptwo.android.widget.AsyncImageLoader;

public class FrgmyselfAda extends BaseAdapter {
	/**
	 * Held by reference; getCount and getItem read the caller's list directly.
	 */
	public List<List<String>> listLouPan;
	public AsyncImageLoader asynImgloder;
	public Context context;
	public LayoutInflater layoutInflater;

	public FrgmyselfAda(Context context, List<List<String>> list) {
		this.context = context;
		this.listLouPan = list;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asynImgloder = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return listLouPan.size();
	}

	@Override
	public Object getItem(int position) {
		return listLouPan.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return convertView;
	}

}
