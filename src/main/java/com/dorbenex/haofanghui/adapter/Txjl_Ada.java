/*
 * Configures TextRowsAda so each withdrawal row fills its text and date views from elements 0 and
 * 1.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * Withdrawal records: field 0 message, 1 time.
 */
public class Txjl_Ada extends TextRowsAda {

	public Txjl_Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.txjl_lvitem, new int[] { R.id.tv_txjl_text, R.id.tv_txjl_date }, 0, 1);
	}
}
