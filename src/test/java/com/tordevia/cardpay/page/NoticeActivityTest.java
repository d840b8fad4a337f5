/*
 * Checks notice read-state: a tapped notice opens its URL and loses its red dot, the home badge
 * counts down, and a notice tapped twice counts once. row() is shared with other page tests to
 * reach list rows.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.util.SharedPre;

import org.junit.Test;

public class NoticeActivityTest extends AppTestBase {

	/**
	 * populateItems makes the ListView create its child views, so position is a child index; lists
	 * with a header view put the header at 0.
	 */
	static View row(Activity page, int listId, int position) {
		ListView list = (ListView) page.findViewById(listId);
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	@Test
	public void aTappedNoticeOpensItsPageAndIsNoLongerUnread() throws Exception {
		MainActivity main = startApp();
		// The red dots only show with the notice switch on, which this sets directly.
		SharedPre.getInstance(main).setIsOpen(true);
		main.findViewById(R.id.ll_notice).performClick();
		Activity notices = follow(main);
		assertEquals("标题：春节期间充值网点营业时间调整", ((TextView) row(notices, R.id.notice, 0).findViewById(R.id.notice_title)).getText().toString());
		assertEquals(View.VISIBLE, row(notices, R.id.notice, 0).findViewById(R.id.red).getVisibility());

		tapRow(notices, R.id.notice, 0);
		Activity detail = follow(notices);
		assertEquals(server.start.notices.getJSONObject(0).getString("URL"),
				shadowOf((WebView) detail.findViewById(R.id.wv_notice)).getLastLoadedUrl());
		assertEquals(View.GONE, row(notices, R.id.notice, 0).findViewById(R.id.red).getVisibility());
		assertEquals(View.VISIBLE, row(notices, R.id.notice, 1).findViewById(R.id.red).getVisibility());
		// Returning to home refreshes the badge from 2 to 1, since only notice 0 was read.
		back(main);
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_notice_num)).getText().toString());
	}

	@Test
	public void eachNoticeCountsAsUnreadOnceUntilItIsRead() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.ll_notice).performClick();
		Activity notices = follow(main);
		tapRow(notices, R.id.notice, 1);
		tapRow(notices, R.id.notice, 1);
		// Two taps on the same row lower the unread count once.
		assertEquals(1, SharedPre.getInstance(main).getUnredNoticeNum());

		// A new notice added on the server makes a fresh start count it as unread along with the
		// one never read, giving 2.
		server.start.addItem(server.start.notices, "n3", "新增充值网点公告", "20261215090000");
		main = startApp();
		assertEquals("2", ((TextView) main.findViewById(R.id.tv_notice_num)).getText().toString());
	}
}
