// Stand-in for the pull-to-refresh library's PullToRefreshBase (own code, written from the app's calls).
// A vertical LinearLayout holding the refreshable view; a downward drag at the top refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * The library's Mode also has PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY; with only
		 * these, onPullUpToRefresh is never called here.
		 */
		DISABLED, PULL_FROM_START;

		/** Older name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** Wraps the header's content, so the header takes no height while its content is gone. */
	protected final LinearLayout mHeader;
	private final LinearLayout mHeaderContent;
	private final TextView mState;
	private final TextView mLastUpdated;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private final int mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);

		mState = new TextView(context);
		mLastUpdated = new TextView(context);
		mLastUpdated.setVisibility(GONE);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(VERTICAL);
		mHeaderContent.setGravity(android.view.Gravity.CENTER);
		int pad = mPullDistance / 4;
		mHeaderContent.setPadding(pad, pad, pad, pad);
		mHeaderContent.addView(mState);
		mHeaderContent.addView(mLastUpdated);
		mHeaderContent.setVisibility(GONE);
		mHeader = new LinearLayout(context);
		mHeader.addView(mHeaderContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the inner view; mHeader exists already. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the inner view shows its top, so a drag down means a pull. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdated.setText(label);
				// An empty label stays shown here, while the library hides the line for an empty
				// label as well as for null.
				mLastUpdated.setVisibility(label == null ? GONE : VISIBLE);
			}
		};
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Enters the refreshing state and calls the listener; a finished pull ends here. */
	public final void setRefreshing() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		// The library takes these labels from its string resources and lets them be changed; here
		// they are fixed texts.
		showHeader("正在刷新…");
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		// The library scrolls the header away smoothly; here it vanishes at once.
		mHeaderContent.setVisibility(GONE);
	}

	private void showHeader(String state) {
		mState.setText(state);
		mHeaderContent.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling && !mRefreshing && mMode != Mode.DISABLED
					&& ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mPulling = true;
				showHeader("下拉刷新");
			}
			break;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (!mPulling) {
			// Reached when no child took the touch: follow it the same way.
			return onInterceptTouchEvent(ev) || action == MotionEvent.ACTION_DOWN;
		}
		boolean farEnough = ev.getY() - mDownY > mPullDistance;
		if (action == MotionEvent.ACTION_MOVE) {
			// The library slides the header down with the finger; here only its text changes.
			showHeader(farEnough ? "松开刷新" : "下拉刷新");
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mPulling = false;
			if (action == MotionEvent.ACTION_UP && farEnough) {
				setRefreshing();
			} else {
				onRefreshComplete();
			}
		}
		return true;
	}
}
