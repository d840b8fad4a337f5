/*
 * Small replacement for the pull-to-refresh library's PullToRefreshBase (outside code that no
 * registry serves): a LinearLayout holding the refreshable view. A finger that pulls down past the
 * view's top, or up past its bottom, starts a refresh when it lets go: the listener's
 * onPullDownToRefresh or onPullUpToRefresh is called, and no other pull counts until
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
	private boolean mReadyDown, mReadyUp, mRefreshing;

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
	}

	/** Watches each touch on its way to the refreshable view: a pull that began at an end counts on release. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			mReadyDown = isReadyForPull(true);
			mReadyUp = isReadyForPull(false);
		} else if (event.getAction() == MotionEvent.ACTION_UP && !mRefreshing && mListener != null) {
			float moved = event.getY() - mDownY;
			boolean down = moved >= mPullDistance && mReadyDown, up = -moved >= mPullDistance && mReadyUp;
			if (mMode == Mode.BOTH && (down || up)) {
				mRefreshing = true;
				if (down) {
					mListener.onPullDownToRefresh(this);
				} else {
					mListener.onPullUpToRefresh(this);
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
