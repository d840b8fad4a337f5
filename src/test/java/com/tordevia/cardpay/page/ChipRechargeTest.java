/*
 * Covers loading a paid order onto the card. The helper pays 50 yuan for the read card through
 * stub UnionPay. The load page then writes the amount to whichever card is held, driven by APDU
 * batches from the stub server. The order state moves from "1" paid to "2" loaded only when the
 * load completes.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.card.Card;

public class ChipRechargeTest extends AppTestBase {
	static final String CARD_NO = "3106570000000012345";

	/** The card's page, 50 yuan paid with UnionPay (paid by the test): the page that loads the card. */
	private ActivityController<ChipRecharge> paid(Card card) throws Exception {
		AirRechargeCardNo page = airRecharge(login(), card);
		page.findViewById(R.id.four).performClick();
		page.findViewById(R.id.rl_yinlian).performClick();
		page.findViewById(R.id.btn_airrecharge_commit).performClick();
		idle();
		payUnionPay(page, true);
		// The order must already be paid at this point, before the load page opens.
		assertEquals("1", server.order.orders.get(0).getString("ORDERSTATE"));
		return open(page, ChipRecharge.class);
	}

	@Test
	public void thePaidAmountIsLoadedOntoTheCardHeldToThePhone() throws Exception {
		Card card = new Card("0" + CARD_NO, 2550);
		ActivityController<ChipRecharge> load = paid(card);
		// A different card number with 800 on it is refused and left unchanged, and the page stays
		// open for the right card.
		Card another = new Card("03106570000000054321", 800);
		hold(load, another);
		assertEquals("刷卡错误，请重新刷卡！", ShadowToast.getTextOfLatestToast());
		assertEquals(800, another.balance);
		assertFalse(load.get().isFinishing());

		hold(load, card);
		assertEquals("充值成功。", ShadowToast.getTextOfLatestToast());
		assertTrue(load.get().isFinishing());
		// 2550 + 5000 = 7550 fen. The card also logs one record of type "02" for 5000.
		assertEquals(7550, card.balance);
		assertEquals("02", card.records.get(0).type);
		assertEquals(5000, card.records.get(0).amount);
		assertEquals("2", server.order.orders.get(0).getString("ORDERSTATE"));
	}

	@Test
	public void aLastBatchOfTwoApdusIsReportedOnce() throws Exception {
		Card card = new Card("0" + CARD_NO, 2550);
		ActivityController<ChipRecharge> load = paid(card);
		// For code 3001, the stub appends a second APDU to the batch marked LASTAPDU "01".
		server.serve((api, req) -> {
			JSONObject reply = server.order.answer(api, req), out = reply.optJSONObject("OUTAPDU");
			if (out != null && "01".equals(out.getString("LASTAPDU"))) {
				out.getJSONArray("APDU").put(new JSONObject().put("APDUDATA", "805C000204").put("DATAFLAG", "01").put("RETSW", "9000"));
			}
			return reply;
		}, "3001");
		int toasts = ShadowToast.shownToastCount();
		hold(load, card);
		// Exactly two new toasts are expected, the last being success. If the extra APDU in the
		// last batch made the page report again, the count would be higher.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("充值成功。", ShadowToast.getTextOfLatestToast());
		assertEquals(7550, card.balance);
	}

	@Test
	public void aLoadStepWhoseSignDoesNotMatchIsRefused() throws Exception {
		Card card = new Card("0" + CARD_NO, 2550);
		ActivityController<ChipRecharge> load = paid(card);
		// A changed HMONEY breaks the reply's sign, so the card keeps 2550 and the order stays
		// paid but unloaded.
		server.serve((api, req) -> server.order.answer(api, req).put("HMONEY", "999999"), "3001");
		hold(load, card);
		assertEquals("签名错误，非正常数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(2550, card.balance);
		assertEquals("1", server.order.orders.get(0).getString("ORDERSTATE"));
	}
}
