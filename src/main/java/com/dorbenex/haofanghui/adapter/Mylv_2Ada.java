/*
 * Configures TextRowsAda so news rows show elements 1 and 2. Element 0 is never displayed by the
 * adapter.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * News rows of a project: field 0 news id, 1 title, 2 time.
 */
public class Mylv_2Ada extends TextRowsAda {

	public Mylv_2Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.my_lvitem_2, new int[] { R.id.tv_consult_title, R.id.tv_obtime }, 1, 2);
	}
}
