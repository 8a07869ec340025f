/*
 * Configures TextRowsAda so each history row shows its first string in tv_flag and its second in
 * tv_addtime.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * A customer's progress history, one step a row: field 0 status, 1 time.
 */
public class CustomDetail_Ada extends TextRowsAda {

	public CustomDetail_Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.mycustomdetail_item, new int[] { R.id.tv_flag, R.id.tv_addtime }, 0, 1);
	}
}
