/*
 * Reuses TopSpinnerAda unchanged, so tag rows bind element 1 into the same pop-up row layout.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import java.util.List;

/**
 * Customer tag menu rows: field 0 tag id, 1 tag name (shown), in the same row as the filter pop-ups.
 */
public class TopMenueAda extends TopSpinnerAda {

	public TopMenueAda(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist);
	}
}
