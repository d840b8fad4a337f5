/*
 * Small replacement for the pull-to-refresh library's PullToRefreshListView: a ListView whose first
 * row (its header, so item positions start at 1 as with the library) and last row (its footer) are
 * the lines shown while a pull down or up refreshes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView mHeader, mFooter;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		mHeader = line(context, "正在刷新…");
		mFooter = line(context, "正在加载…");
		list.addHeaderView((View) mHeader.getParent(), null, false);
		list.addFooterView((View) mFooter.getParent(), null, false);
		return list;
	}

	/** A line of text, hidden, in a holder that takes no room while it is. */
	private static TextView line(Context context, String text) {
		TextView line = new TextView(context);
		line.setText(text);
		line.setGravity(Gravity.CENTER);
		line.setPadding(0, 24, 0, 24);
		line.setVisibility(View.GONE);
		new FrameLayout(context).addView(line);
		return line;
	}

	@Override
	protected boolean isReadyForPull(boolean down) {
		return !getRefreshableView().canScrollList(down ? -1 : 1);
	}

	@Override
	protected void showRefreshing(boolean down, boolean shown) {
		(down ? mHeader : mFooter).setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
