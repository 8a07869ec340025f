/*
 * Configures TextRowsAda to bind the first four elements of each store row, in order, to four text
 * views. Element 4 is carried along but not shown.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * Store rows: field 0 store name, 1 store number, 2 contact name, 3 phone, 4 store id (read by
 * the caller's click).
 */
public class MyCustomerlv_Ada extends TextRowsAda {

	public MyCustomerlv_Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.mycustomer_lvitem,
				new int[] { R.id.tv_title, R.id.tv_storenumber, R.id.tv_xingming, R.id.tv_phone }, 0, 1, 2, 3);
	}
}
