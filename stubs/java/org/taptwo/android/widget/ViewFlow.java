// Stand-in for the banner library's ViewFlow (own code, written from the app's calls).
// Shows one adapter view at a time; a horizontal swipe or the auto-flow timer changes it.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private int mCurrent;
	private boolean mAutoFlow;
	private boolean mSwiping;
	private float mDownX;

	private final Runnable mFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(mCurrent + 1);
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(mCurrent);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		setSelection(0);
	}

	/** Only the current view is ever made, so no views are buffered beside it. */
	public void setmSideBuffer(int sideBuffer) {
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		setSelection(mCurrent);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/** Shows the item at position, wrapping around at both ends. */
	public void setSelection(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		mCurrent = count == 0 ? 0 : (position % count + count) % count;
		// The library's ViewFlow scrolls between items with an animation that follows the finger;
		// this stub swaps its single child at once, without scrolling.
		removeAllViews();
		if (count > 0) {
			addView(mAdapter.getView(mCurrent, null, this));
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrent, count);
		}
	}

	/** Moves to the next item every timeSpan ms while the view is attached. */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		mHandler.removeCallbacks(mFlow);
		mHandler.postDelayed(mFlow, mTimeSpan);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mFlow);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mSwiping = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mSwiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return mSwiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (!mSwiping) {
			// Reached when no child took the touch: follow it the same way.
			return onInterceptTouchEvent(ev) || action == MotionEvent.ACTION_DOWN;
		}
		if (action == MotionEvent.ACTION_UP) {
			// A swipe to the left shows the next item, to the right the previous one.
			setSelection(mCurrent + (ev.getX() < mDownX ? 1 : -1));
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mSwiping = false;
		}
		return true;
	}
}
