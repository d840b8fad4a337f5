/*
 * Covers the supplementary-recharge page, which is reached without reading a card. The user types
 * a card number twice, picks an amount and a payment way, and an order is placed with the stub
 * server. The tests follow the order list the stub keeps, where ORDERSTATE goes from "0" unpaid to
 * "1" paid. They check that bad input places no order, that a paid-for number is offered again,
 * and that a reply failing its sign check is refused and stores nothing.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.dao.FillCardNoDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AirRechargeCardNoFillTest extends AppTestBase {
	static final String CARD = "3106570000000012345";

	/** Logged in, the home screen's supplementary-recharge tile. */
	private AirRechargeCardNoFill open(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_fill).performClick();
		return next(main, AirRechargeCardNoFill.class);
	}

	/** Types the card number (twice, as a new number asks), taps an amount or types another, picks a payment way and pays. */
	private static void pay(AirRechargeCardNoFill fill, int amountButton, String other, int way) throws Exception {
		type(fill, R.id.etAirrechargeCardno, CARD);
		type(fill, R.id.etAirrechargeCardnoOther, CARD);
		// When other is given, the amount button is never tapped, so callers pass 0 for it.
		if (other == null) {
			fill.findViewById(amountButton).performClick();
		} else {
			type(fill, R.id.other, other);
		}
		fill.findViewById(way).performClick();
		fill.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
	}

	@Test
	public void aTypedCardIsPaidForAndTheUserIsSentToAnOutlet() throws Exception {
		MainActivity main = login();
		AirRechargeCardNoFill fill = open(main);
		type(fill, R.id.etAirrechargeCardno, CARD);
		type(fill, R.id.etAirrechargeCardnoOther, CARD);
		// Button four is the 50-yuan amount; the order below records it as 5000, in fen.
		fill.findViewById(R.id.four).performClick();
		fill.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
		// With no payment way picked, the commit stops at this toast and no order reaches the
		// server.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.order.orders.size());

		fill.findViewById(R.id.rl_yinlian).performClick();
		fill.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
		// The stub UnionPay payment is made to fail. The order was already placed, so it stays
		// with ORDERSTATE "0", and its ORDERTYPE "2" marks this supplementary way.
		payUnionPay(fill, false);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JSONObject unpaid = server.order.orders.get(0);
		assertEquals("0", unpaid.getString("ORDERSTATE"));
		assertEquals("2", unpaid.getString("ORDERTYPE"));
		assertEquals(CARD, unpaid.getString("CARDNO"));
		assertEquals(5000, unpaid.getLong("ORDERMONEY"));

		// A second commit places a second order rather than reusing the unpaid one, hence index 1
		// below.
		fill.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
		payUnionPay(fill, true);
		assertEquals("1", server.order.orders.get(1).getString("ORDERSTATE"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("付款成功，请您到线下补登点进行补登充值！", shadowOf(dialog).getMessage().toString());
		// Confirming the success dialog is what sends the user to RechargeOutlets and closes this
		// page.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		next(fill, RechargeOutlets.class);
		assertTrue(fill.isFinishing());
	}

	@Test
	public void theCardNumberAndAmountAreCheckedBeforeAnOrder() throws Exception {
		AirRechargeCardNoFill fill = open(login());
		// Each row holds the card number, its confirmation, the typed amount and the expected
		// toast, and breaks one check. A 16-digit number gets the M1 message and an 18-digit one
		// the CPU-card message, since CARD has 19 digits. The later rows cover an empty or
		// differing confirmation, then an empty, zero or non-multiple-of-10 amount such as 25.
		String[][] mistakes = {
				{"1234567890123456", CARD, "50", "不支持M1卡充值"},
				{"310657000000001234", CARD, "50", "请输入合法的CPU卡卡号"},
				{CARD, "", "50", "请再次输入卡号以便确认"},
				{CARD, "3106570000000054321", "50", "两次输入的卡号不一致，请重新输入"},
				{CARD, CARD, "", "请选择充值金额"},
				{CARD, CARD, "0", "输入的金额不能是0元"},
				{CARD, CARD, "25", "充值金额必须是10的整数倍"}};
		// The payment way is picked first so that no row can stop at the missing-way toast instead
		// of its own check; all three fields are retyped for every row.
		fill.findViewById(R.id.rl_zhifubao).performClick();
		for (String[] mistake : mistakes) {
			type(fill, R.id.etAirrechargeCardno, mistake[0]);
			type(fill, R.id.etAirrechargeCardnoOther, mistake[1]);
			type(fill, R.id.other, mistake[2]);
			fill.findViewById(R.id.btn_airrecharge_commit).performClick();
			idle();
			assertEquals(mistake[3], ShadowToast.getTextOfLatestToast());
		}
		// Every row stopped at a check, so the server never got an order.
		assertEquals(0, server.order.orders.size());
	}

	@Test
	public void aCardNumberPaidForBeforeIsOfferedAndNeedsNoSecondTyping() throws Exception {
		MainActivity main = login();
		// A typed amount of 30 and a failed Alipay payment still leave the card number saved for
		// later.
		pay(open(main), 0, "30", R.id.rl_zhifubao);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		AirRechargeCardNoFill fill = open(main);
		toFront(fill);
		AutoCompleteTextView cardNo = (AutoCompleteTextView) fill.findViewById(R.id.etAirrechargeCardno);
		cardNo.requestFocus();
		cardNo.setText("3106");
		idle();
		// Typing the prefix "3106" pops up the saved numbers, and exactly one entry, the paid-for
		// CARD, is offered.
		waitFor(cardNo::isPopupShowing);
		assertEquals(1, cardNo.getAdapter().getCount());
		assertEquals(CARD, ((TextView) cardNo.getAdapter().getView(0, null, null).findViewById(R.id.city)).getText().toString());
		cardNo.setListSelection(0);
		cardNo.performCompletion();
		assertEquals(CARD, cardNo.getText().toString());

		// The confirmation field is never typed here: a number chosen from the list passes that
		// check on its own. Button five then yields a second order of 10000 fen.
		fill.findViewById(R.id.five).performClick();
		fill.findViewById(R.id.rl_zhifubao).performClick();
		fill.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
		assertEquals(2, server.order.orders.size());
		assertEquals(10000, server.order.orders.get(1).getLong("ORDERMONEY"));
	}

	@Test
	public void anOrderReplyWhoseSignDoesNotMatchIsRefused() throws Exception {
		// For codes 2051 and 3051, the stub's normal order reply gets its ORDERNO replaced
		// afterwards, so the reply no longer matches its sign.
		server.serve((api, req) -> server.order.answer(api, req).put("ORDERNO", "201601010000000001"), "2051", "3051");
		MainActivity main = login();
		AirRechargeCardNoFill fill = open(main);
		pay(fill, R.id.one, null, R.id.rl_zhifubao);
		assertEquals("签名错误，非正常数据！", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the UnionPay assertion below see a new toast rather than the
		// leftover Alipay one.
		ShadowToast.reset();
		fill.findViewById(R.id.rl_yinlian).performClick();
		fill.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
		assertEquals("签名错误，非正常数据！", ShadowToast.getTextOfLatestToast());
		// Neither refused order saved the card number for the suggestion list.
		assertTrue(FillCardNoDao.getInstance(fill).findAllFillsCardNosLikeKey("").isEmpty());
	}
}
