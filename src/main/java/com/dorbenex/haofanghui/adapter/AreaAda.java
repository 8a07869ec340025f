/*
 * Configures TextRowsAda with the area grid cell layout and one text view bound to each row's
 * second string.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * Grid cells of areas: field 0 area id, 1 title (shown).
 */
public class AreaAda extends TextRowsAda {

	public AreaAda(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.area_gvitem, new int[] { R.id.tv_area }, 1);
	}
}
