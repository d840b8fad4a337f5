/*
 * Checks the recharge-outlets list for the current city, the detail page a row opens, and the
 * toast with no adapter when the server has no outlets.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RechargeOutletsTest extends AppTestBase {

	@Test
	public void theCitysOutletsAreListedAndATapShowsOne() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.ll_chongzhiunit).performClick();
		Activity outlets = follow(main);
		View first = NoticeActivityTest.row(outlets, R.id.rechange_unit_lv, 0);
		assertEquals("江阳区营业厅", ((TextView) first.findViewById(R.id.unit_name)).getText().toString());
		// The stub serves two outlets, so the list has two rows.
		assertEquals(2, ((ListView) outlets.findViewById(R.id.rechange_unit_lv)).getCount());

		tapRow(outlets, R.id.rechange_unit_lv, 0);
		Activity detail = follow(outlets);
		assertEquals("江阳区营业厅", text(detail, R.id.recharge_name));
		assertEquals("泸州", text(detail, R.id.city_name));
		assertEquals("江阳区大山坪二段18号", text(detail, R.id.recharge_address));
		assertEquals("08:30-17:30", text(detail, R.id.recharge_time));
		assertEquals("09:00-17:00", text(detail, R.id.recharge_time2));
	}

	@Test
	public void aCityWithoutOutletsIsToldSo() throws Exception {
		// Emptying the stub's outlet list before start makes the page show its empty-list toast.
		server.info.outlets.clear();
		MainActivity main = startApp();
		main.findViewById(R.id.ll_chongzhiunit).performClick();
		Activity outlets = follow(main);
		assertEquals("暂无网点信息", ShadowToast.getTextOfLatestToast());
		// With nothing to show the list is left without an adapter rather than with an empty one.
		assertEquals(null, ((ListView) outlets.findViewById(R.id.rechange_unit_lv)).getAdapter());
	}
}
