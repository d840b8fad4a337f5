/*
 * Small replacement for the pull-to-refresh library's PullToRefreshBase (outside code that no
 * registry serves): a LinearLayout holding the refreshable view. A finger that pulls down past the
 * view's top, or up past its bottom, starts a refresh when it lets go: the view shows its
 * "refreshing" line and the listener's onPullDownToRefresh or onPullUpToRefresh is called;
 * onRefreshComplete() ends it. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends may be pulled; the app uses both. */
	public enum Mode {
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	/** How far past an end a finger must pull, in pixels. */
	private final float mPullDistance;
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mListener;
	private float mDownY;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = 60 * getResources().getDisplayMetrics().density;
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the view shows its first (down) or last (up) content in full, so that a pull there counts. */
	protected abstract boolean isReadyForPull(boolean down);

	/** Shows or hides the line at the pulled end that tells a refresh is running. */
	protected abstract void showRefreshing(boolean down, boolean shown);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		showRefreshing(true, false);
		showRefreshing(false, false);
	}

	/** +1 for a pull down past the top, -1 for a pull up past the bottom, 0 for none. */
	private int pull(MotionEvent event) {
		float moved = event.getY() - mDownY;
		if (mMode != Mode.BOTH || Math.abs(moved) < mPullDistance || !isReadyForPull(moved > 0)) {
			return 0;
		}
		return moved > 0 ? 1 : -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && pull(event) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pull = pull(event);
		if (event.getAction() == MotionEvent.ACTION_UP && pull != 0 && !mRefreshing && mListener != null) {
			mRefreshing = true;
			showRefreshing(pull > 0, true);
			if (pull > 0) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
		return true;
	}
}
