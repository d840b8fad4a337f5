/*
 * Covers the order tab of TransactionRecords and the OrderDetail page for every order state.
 * Helpers add orders for the logged-in user to the stub server, open the tab by touch, count list
 * rows without the header and open the newest order. Tests then act on the detail buttons and
 * check the server's order state, toasts, dialogs and the next activity.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order tab of TransactionRecords and OrderDetail. */
public class OrderRecordsTest extends AppTestBase {
	static final String CARD_NO = "3106570000000012345";

	/** An order of the logged-in user's, in the given state: yuan, "1" card load or "2" at an outlet, "1" Alipay or "2" UnionPay. */
	private JSONObject order(long yuan, String type, String payType, String state) throws Exception {
		// Amounts are kept in fen, so 50 yuan is stored as 5000; ORDERSTATE is set on the returned
		// JSON afterwards, so the stub holds this object.
		String user = server.account.users.get(PHONE).id;
		return server.order.addOrder(user, CARD_NO, yuan * 100, type, payType).put("ORDERSTATE", state);
	}

	/** Home → records → the order tab touched. */
	private static ActivityController<TransactionRecords> orderTab(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_jynote).performClick();
		ActivityController<TransactionRecords> records = open(main, TransactionRecords.class);
		View tab = records.get().findViewById(R.id.tv_alllist_btn1);
		// The tab is driven by a raw down/up touch, not performClick, and idle() lets the order
		// request answer before the list is read.
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		return records;
	}

	private static PullToRefreshListView list(ActivityController<TransactionRecords> records) {
		return (PullToRefreshListView) records.get().findViewById(R.id.pullrefresh);
	}

	/** The order rows shown (the list's header left out). */
	private static int rows(ActivityController<TransactionRecords> records) {
		ListView list = list(records).getRefreshableView();
		// A list with no adapter yet counts as empty, not as the header alone.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount();
	}

	/** Home → records → the order tab → the newest order tapped. */
	private static OrderDetail newest(MainActivity main) throws Exception {
		ActivityController<TransactionRecords> records = orderTab(main);
		ListView list = list(records).getRefreshableView();
		shadowOf(list).populateItems();
		// Child 0 is the pull-to-refresh header, so child 1 is the first order, the newest.
		list.performItemClick(list.getChildAt(1), 1, 0);
		return next(records.get(), OrderDetail.class);
	}

	private static String row(View item) {
		return text(item, R.id.order_orderNo) + " " + text(item, R.id.order_moneny) + " " + text(item, R.id.order_orderState);
	}

	@Test
	public void theUsersOrdersListPageByPage_andATapOpensOne() throws Exception {
		MainActivity main = login();
		// Twelve orders of 10 to 120 yuan; state is i % 3, so order 12 is "0" (unpaid) and order
		// 11 is "2" (finished).
		for (int i = 1; i <= 12; i++) {
			order(10 * i, "1", "2", String.valueOf(i % 3));
		}
		ActivityController<TransactionRecords> records = orderTab(main);
		assertEquals(10, rows(records));
		ListView list = list(records).getRefreshableView();
		String newest = server.order.orders.get(11).getString("ORDERNO");
		// Newest first: row 1 is orders.get(11) (120 yuan), row 2 is orders.get(10) (110 yuan,
		// finished) and row 10 is orders.get(2) (30 yuan), so a page holds 10 orders.
		assertEquals(newest + " 120元 未付款订单", row(list.getAdapter().getView(1, null, list)));
		assertEquals(server.order.orders.get(2).getString("ORDERNO") + " 30元 未付款订单", row(list.getAdapter().getView(10, null, list)));
		assertEquals(server.order.orders.get(10).getString("ORDERNO") + " 110元 已完成充值订单", row(list.getAdapter().getView(2, null, list)));

		// Pulling up loads the second page, adding the last 2 orders for 12 rows.
		pull(list(records), false);
		assertEquals(12, rows(records));
		ShadowToast.reset();
		int asked = server.log.size();
		pull(list(records), false);
		assertEquals("当前页为最后一页", ShadowToast.getTextOfLatestToast());
		// At the last page, a further pull only shows a toast and sends no request, so the log
		// does not grow.
		assertEquals(asked, server.log.size());
		// Pulling down refreshes from page one, back to 10 rows.
		pull(list(records), true);
		assertEquals(10, rows(records));

		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 0);
		OrderDetail detail = next(records.get(), OrderDetail.class);
		assertEquals(newest, text(detail, R.id.od_orderNo));
		assertEquals("120元", text(detail, R.id.od_orderMoney));
		assertEquals(CARD_NO, text(detail, R.id.od_cardNo));
		assertEquals("卡充值订单", text(detail, R.id.od_orderType));
		// Pay type "2" shows as 银联 and type "1" as 卡充值订单.
		assertEquals("银联", text(detail, R.id.od_payType));
		assertEquals("未付款订单", text(detail, R.id.od_orderState));
	}

	@Test
	public void aUserWithoutOrdersIsToldSo() throws Exception {
		ActivityController<TransactionRecords> records = orderTab(login());
		assertEquals("订单查询为空", ShadowToast.getTextOfLatestToast());
		pull(list(records), false);
		assertEquals("暂无记录!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(records));
	}

	@Test
	public void anUnpaidOrderIsPaidAgainOrCancelled() throws Exception {
		MainActivity main = login();
		JSONObject alipay = order(50, "1", "1", "0");
		OrderDetail detail = newest(main);
		assertEquals("去支付", text(detail, R.id.pay_or_into));
		detail.findViewById(R.id.pay_or_into).performClick();
		idle();
		// The Alipay payment fails in the test, so the order stays in state "0".
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("0", alipay.getString("ORDERSTATE"));
		detail.findViewById(R.id.od_cancel).performClick();
		idle();
		assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
		// Cancelling sets the server's state to "9" and closes the page.
		assertEquals("9", alipay.getString("ORDERSTATE"));
		assertTrue(detail.isFinishing());

		JSONObject unionPay = order(30, "1", "2", "0");
		detail = newest(main);
		detail.findViewById(R.id.pay_or_into).performClick();
		idle();
		// A successful UnionPay result marks the order paid ("1") and moves on to ChipRecharge
		// with the order number in a static field.
		payUnionPay(detail, true);
		assertEquals("1", unionPay.getString("ORDERSTATE"));
		next(detail, ChipRecharge.class);
		assertEquals(unionPay.getString("ORDERNO"), MainActivity.orderNoForChipRechargePage);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aPaidOrderIsLoadedOrCollectedAtAnOutlet_andAFinishedOneOffersNothing() throws Exception {
		MainActivity main = login();
		JSONObject paid = order(50, "1", "2", "1");
		OrderDetail detail = newest(main);
		assertEquals("已付款订单,未写卡", text(detail, R.id.od_orderState));
		detail.findViewById(R.id.od_cancel).performClick();
		idle();
		assertEquals("该订单已付款，不可取消", ShadowToast.getTextOfLatestToast());
		// A paid order cannot be cancelled and shows no refund view.
		assertEquals(View.GONE, detail.findViewById(R.id.od_cancelmoney).getVisibility());
		detail.findViewById(R.id.pay_or_into).performClick();
		idle();
		next(detail, ChipRecharge.class);
		assertEquals(paid.getString("ORDERNO"), MainActivity.orderNoForChipRechargePage);

		// Type "2" is an outlet order: paying again shows a dialog whose button leads to
		// RechargeOutlets.
		order(20, "2", "1", "1");
		detail = newest(main);
		assertEquals("补登订单", text(detail, R.id.od_orderType));
		detail.findViewById(R.id.pay_or_into).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("付款成功，请您到线下补登点进行补登充值！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		next(detail, RechargeOutlets.class);

		order(40, "1", "1", "2");
		detail = newest(main);
		assertEquals("已完成订单", text(detail, R.id.od_orderState));
		// A finished order (state "2") hides the action row and the refund view.
		assertEquals(View.GONE, detail.findViewById(R.id.od_ll).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.od_cancelmoney).getVisibility());
	}

	@Test
	public void aPaidOrderLoadedSinceTheListWasFetchedLeavesThePageUsable() throws Exception {
		MainActivity main = login();
		JSONObject paid = order(50, "1", "2", "1");
		OrderDetail detail = newest(main);
		// The order is loaded on the server after the detail page was read, so the button acts on
		// a stale state; the page must drop its progress dialog and stay open.
		paid.put("ORDERSTATE", "2");
		detail.findViewById(R.id.pay_or_into).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void aPaymentStateWhoseSignDoesNotMatchIsRefused() throws Exception {
		MainActivity main = login();
		order(50, "1", "1", "1");
		// The reply to call 2052 gets a different CARDNO after the stub builds it, so it no longer
		// matches its sign.
		server.serve((api, req) -> server.order.answer(api, req).put("CARDNO", "3106570000000054321"), "2052");
		OrderDetail detail = newest(main);
		detail.findViewById(R.id.pay_or_into).performClick();
		idle();
		assertEquals("签名错误，非正常数据！", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}
}
