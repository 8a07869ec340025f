/*
 * Keeps a clear button in the right compound-drawable slot. Focus and text changes call
 * updateClearIcon to show or hide it, and a touch released over that slot empties the text.
 */
package com.talrovik.haofanghui.citys;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorbenex.haofanghui.R;

/**
 * EditText with a clear icon on the right while it has focus and text; tapping the icon clears it.
 */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;

	@SuppressWarnings("deprecation")
	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable. One set in the layout is used instead of the default
		// icon.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.edt_clear_norm);
		}
		// setCompoundDrawables uses the drawable's own bounds, so the bounds must be set before
		// the first updateClearIcon.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the column between the plain right padding and the total right padding.
		// For example, with width 300, total padding 50 and padding 10, x must lie between 250 and
		// 290.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// Setting empty text goes through onTextChanged, which hides the icon. The event still
			// reaches the superclass.
			setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	/** Shows the icon only with focus and text (TextView calls onTextChanged before the icon is loaded). */
	private void updateClearIcon() {
		if (clearDrawable == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		Drawable right = hasFocus() && length() > 0 ? clearDrawable : null;
		setCompoundDrawables(d[0], d[1], right, d[3]);
	}
}
