/*
 * Checks that opening a news item from the list loads its URL in a WebView and flips that row from
 * the unread marker (iv1) to the read one (iv2). Other rows and the unread count are checked too.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.util.SharedPre;

import org.junit.Test;

public class NewsActivityTest extends AppTestBase {

	@Test
	public void aTappedNewsItemOpensItsPageAndShowsAsRead() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.ll_bus).performClick();
		Activity news = follow(main);
		View second = NoticeActivityTest.row(news, R.id.news, 1);
		assertEquals("一卡通乘车优惠政策延续", ((TextView) second.findViewById(R.id.news_title)).getText().toString());
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv1).getVisibility());

		tapRow(news, R.id.news, 1);
		Activity detail = follow(news);
		assertEquals(server.start.news.getJSONObject(1).getString("URL"),
				shadowOf((WebView) detail.findViewById(R.id.wv_news)).getLastLoadedUrl());
		// Coming back re-shows the list, so the rows are fetched again to see the new markers.
		back(news);
		second = NoticeActivityTest.row(news, R.id.news, 1);
		assertEquals(View.INVISIBLE, second.findViewById(R.id.iv1).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.iv2).getVisibility());
		assertEquals(View.VISIBLE, NoticeActivityTest.row(news, R.id.news, 0).findViewById(R.id.iv1).getVisibility());
		// Only row 1 was opened and row 0 is still unread, so one unread news item remains.
		assertEquals(1, SharedPre.getInstance(main).getUnredNewsNum());
	}
}
