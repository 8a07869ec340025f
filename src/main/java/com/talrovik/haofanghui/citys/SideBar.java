/*
 * Draws the 27 index labels in equal vertical slots and maps touches to a slot index. The selected
 * index, choose, is highlighted on redraw and reported once per change to the listener and to the
 * optional TextView.
 */
package com.talrovik.haofanghui.citys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z and # index strip: touching a letter shows it in the given TextView and reports it.
 */
public class SideBar extends View {
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListner listener;
	private TextView textDialog;
	/**
	 * -1 means no letter is being held.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterListner(OnTouchingLetterChangedListner listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each slot is one 27th of the height. The text is 80% of a slot, capped at 12sp, so a
		// height of 540 gives slots of 20 and text up to 16.
		float singleHeight = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(singleHeight * 0.8f,
				12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			float x = getWidth() / 2f - paint.measureText(letters[i]) / 2;
			// The baseline sits 20% above the slot's bottom, so with slots of 20, row 0 draws at
			// 16.
			float y = singleHeight * (i + 1) - singleHeight * 0.2f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y 100 on a height of 540 gives index 5, "F". The int cast truncates toward
		// zero, so a touch slightly above the top still gives 0.
		int c = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Fires only when the slot changes and lies inside the array, so moving within one
			// letter does not repeat the callback.
			if (c != choose && c >= 0 && c < letters.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[c]);
				}
				if (textDialog != null) {
					textDialog.setText(letters[c]);
					textDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}

	public interface OnTouchingLetterChangedListner {
		void onTouchingLetterChanged(String s);
	}
}
