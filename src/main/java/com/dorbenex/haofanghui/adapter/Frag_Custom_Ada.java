/*
 * Configures TextRowsAda with five text views filled from elements 0 to 3 and element 6. Every row
 * therefore needs at least seven elements, even though two are never shown.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * Customer rows: field 0 name, 1 mobile, 2 project, 3 status label, 4 customer id, 5 status code,
 * 6 added time. Fields 4 and 5 are only read by the callers' clicks.
 */
public class Frag_Custom_Ada extends TextRowsAda {

	public Frag_Custom_Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.myfragcustomer_lvitem,
				new int[] { R.id.tv_name, R.id.tv_mobile, R.id.tv_ktitle, R.id.tv_flags, R.id.tv_addtime }, 0, 1, 2, 3, 6);
	}
}
