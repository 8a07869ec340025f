// Stand-in for the banner library's CircleFlowIndicator (own code, written from the app's calls).
// One dot per ViewFlow item; the current one is filled.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mCount;
	private int mPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Unlike the library's CircleFlowIndicator, this ignores the XML attributes for colours,
		// radius and dot style: dots are always white, 4 dp in radius.
		float density = getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(density);
	}

	@Override
	public void onSwitched(int position, int count) {
		mPosition = position;
		if (count != mCount) {
			mCount = count;
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (mCount * 3 * mRadius) + getPaddingLeft() + getPaddingRight();
		int h = (int) (3 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = 3 * mRadius;
		float x = (getWidth() - (mCount - 1) * step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			mPaint.setStyle(i == mPosition ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * step, y, mRadius, mPaint);
		}
	}
}
