/*
 * Adds nothing of its own. The constructor passes straight through, so measuring works exactly as
 * MyListView_1's full-height onMeasure.
 */
package com.dorbenex.haofanghui.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that shows all its rows, for lists inside a scrolling page; the same as MyListView_1.
 */
public class MyListView_2 extends MyListView_1 {

	public MyListView_2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
