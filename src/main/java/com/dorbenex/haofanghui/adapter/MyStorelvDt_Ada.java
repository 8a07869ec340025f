/*
 * Configures TextRowsAda to bind elements 0 to 4 of each row, in order, to five text views, so
 * each row needs five elements.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * A store member's customers: field 0 name, 1 mobile, 2 project, 3 added time, 4 status label.
 */
public class MyStorelvDt_Ada extends TextRowsAda {

	public MyStorelvDt_Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.mystoredt_lvitem,
				new int[] { R.id.tv_name, R.id.tv_mobile, R.id.tv_ktitle, R.id.tv_addtime, R.id.tv_flags }, 0, 1, 2, 3, 4);
	}
}
