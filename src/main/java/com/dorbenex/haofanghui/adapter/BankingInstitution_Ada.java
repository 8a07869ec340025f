/*
 * Configures TextRowsAda for one-line rows, putting each row's first string into tv_bankname. Rows
 * need only one element.
 */
package com.dorbenex.haofanghui.adapter;

import android.content.Context;

import com.dorbenex.haofanghui.R;

import java.util.List;

/**
 * One-line rows showing field 0: a bank name (BankingInstitution) or a project name
 * (AccurateChose).
 */
public class BankingInstitution_Ada extends TextRowsAda {

	public BankingInstitution_Ada(Context mContext, List<List<String>> mlist) {
		super(mContext, mlist, R.layout.bankinginstitution_lvitem, new int[] { R.id.tv_bankname }, 0);
	}
}
