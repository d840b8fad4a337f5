/*
 * Covers the air-recharge page opened after a card is read. The page shows the card number, its
 * balance and the balance ceiling, then validates the amount and places an order. Card balances
 * are in fen, so 2550 shows as "25.5元".
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.card.Card;

public class AirRechargeCardNoTest extends AppTestBase {
	static final String CARD_NO = "3106570000000012345";

	@Test
	public void theCardShows_anAmountIsOrdered_andAnUnpaidPaymentLeavesTheOrderUnpaid() throws Exception {
		// The card number is held with a leading "0" that the page does not show.
		AirRechargeCardNo page = airRecharge(login(), new Card("0" + CARD_NO, 2550));
		assertEquals(CARD_NO, text(page, R.id.tv_airrecharge_cardno));
		assertEquals("25.5元", text(page, R.id.tv_airrecharge_balance));
		assertEquals("1000.0元;", text(page, R.id.ubalance));

		page.findViewById(R.id.five).performClick();
		page.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.order.orders.size());

		page.findViewById(R.id.rl_zhifubao).performClick();
		page.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JSONObject order = server.order.orders.get(0);
		assertEquals("0", order.getString("ORDERSTATE"));
		assertEquals(10000, order.getLong("ORDERMONEY"));
		// ORDERTYPE "1" marks this card-read way, and PAYTYPE "1" the Alipay tile picked above.
		assertEquals("1", order.getString("ORDERTYPE"));
		assertEquals("1", order.getString("PAYTYPE"));
		assertEquals(CARD_NO, order.getString("CARDNO"));
		assertFalse(page.isFinishing());
	}

	@Test
	public void theAmountMustBeSome10sOfYuan_andKeepTheBalanceWithinItsLimit() throws Exception {
		AirRechargeCardNo page = airRecharge(login(), new Card("0" + CARD_NO, 2550));
		// No payment way is picked, so a valid amount gets past the amount checks and stops at the
		// payment-way toast; that toast is how "970" shows it passed.
		String[][] amounts = {{"", "请选择充值金"}, {"0", "输入的金额不能是0元"}, {"15", "充值金额必须是10的整数倍"},
				{"970", "请选择支付方式"}};
		for (String[] amount : amounts) {
			type(page, R.id.other, amount[0]);
			page.findViewById(R.id.btn_airrecharge_commit).performClick();
			idle();
			assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// 25.5 + 970 = 995.5 stays within the 1000-yuan ceiling, but 25.5 + 980 = 1005.5 exceeds
		// it. This amount therefore brings up the limit dialog, and no order is placed.
		type(page, R.id.other, "980");
		page.findViewById(R.id.btn_airrecharge_commit).performClick();
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("卡内余额不能超过1000.0元", shadowOf(limit).getMessage().toString());
		assertEquals(0, server.order.orders.size());
	}
}
