/*
 * Configures TextRowsAda so each reminder row fills tv_info from element 0 and tv_time from
 * element 1.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * Follow-up reminders: field 0 text, 1 time.
 */
public class CustomNoteAda extends TextRowsAda {

	public CustomNoteAda(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.mycustomnote_lvitem, new int[] { R.id.tv_info, R.id.tv_time }, 0, 1);
	}
}
