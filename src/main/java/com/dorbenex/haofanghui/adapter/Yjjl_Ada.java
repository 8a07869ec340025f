/*
 * Configures TextRowsAda so each commission row fills its text and date views from elements 0 and
 * 1.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * Commission records: field 0 message, 1 time.
 */
public class Yjjl_Ada extends TextRowsAda {

	public Yjjl_Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.yjjl_lvitem, new int[] { R.id.tv_yjjl_text, R.id.tv_yjjl_date }, 0, 1);
	}
}
