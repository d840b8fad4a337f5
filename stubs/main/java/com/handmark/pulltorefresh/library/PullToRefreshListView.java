/*
 * Small replacement for the pull-to-refresh library's PullToRefreshListView: a ListView whose first
 * row is the library's header (here an empty one, as the library's is while no refresh is shown), so
 * that item positions start at 1 as with the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		list.addHeaderView(new View(context), null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPull(boolean down) {
		return !getRefreshableView().canScrollList(down ? -1 : 1);
	}
}
