/*
 * Configures TextRowsAda with the pop-up row layout and one text view showing element 1. Any extra
 * elements are ignored.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * Filter pop-up rows: field 0 id, 1 title (shown); price rows add the bounds at 2 and 3.
 */
public class TopSpinnerAda extends TextRowsAda {

	public TopSpinnerAda(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.tophousechose_lvitem, new int[] { R.id.tv_title }, 1);
	}
}
