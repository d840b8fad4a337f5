/*
 * Covers the recharge entry page, which reads the held card, asks the stub server about it and
 * then sends the user on. The stored one-key test state picks the next page: with no state yet the
 * test runs first, "1" goes straight to card-read recharge and "0" to supplementary recharge.
 * State "2" runs the test and falls back to supplementary recharge on failure. A card state
 * refused by the server, a city without air recharge or a reply failing its sign check stops the
 * flow with no page started. A phone without NFC is instead offered supplementary recharge.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.util.SharedPre;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.card.Card;

public class AirRechargeTest extends AppTestBase {
	private static final String CARD_NO = "3106570000000012345";

	@Test
	public void checksTheCard_thenRunsTheOneKeyTestFirst() throws Exception {
		MainActivity main = login();
		Intent next = check(main, new Card("0" + CARD_NO, 2550));
		assertEquals(AirRechargeCardNo.class.getName(), next.getComponent().getClassName());
		// The extra carries the balance ceiling in fen: 100000 for the 1000 yuan shown later.
		assertEquals("100000", next.getStringExtra("uCMoney"));
		assertEquals(CARD_NO, MainActivity.cardNo);
		assertEquals("2550", MainActivity.cardMoney);
		assertEquals("06", MainActivity.cardType);
		assertEquals("1", MainActivity.type);
		// With no stored state, the one-key test ran first and passed, which set both stores to
		// "1".
		assertEquals("1", SharedPre.getInstance(main).getAKeyTestState());
		assertEquals("1", server.account.users.get(PHONE).testOverFlag);
	}

	@Test
	public void theOneKeyTestStateChoosesTheWay() throws Exception {
		MainActivity main = login();
		SharedPre.getInstance(main).setAKeyTestState("1");
		assertEquals(AirRechargeCardNo.class.getName(), check(main, new Card("0" + CARD_NO, 0)).getComponent().getClassName());
		SharedPre.getInstance(main).setAKeyTestState("0");
		assertEquals(AirRechargeCardNoFill.class.getName(), check(main, new Card("0" + CARD_NO, 0)).getComponent().getClassName());
		// Under states "1" and "0", no exchange for API 3005 appears in the stub's log.
		assertFalse(server.log.toString().contains("3005 <-"));

		SharedPre.getInstance(main).setAKeyTestState("2");
		Card slow = new Card("0" + CARD_NO, 0);
		slow.answerMillis = 500;
		ActivityController<AirRecharge> air = pickCity(main, R.id.ll_chongzhi, AirRecharge.class);
		// State "2" runs the test. A card answering 500 ms late fails it, and the page closes with
		// a toast pointing to supplementary recharge.
		hold(air, slow);
		assertEquals("一键测试失败，请进行补登", ShadowToast.getTextOfLatestToast());
		assertTrue(air.get().isFinishing());
		assertEquals("0", server.account.users.get(PHONE).testOverFlag);
	}

	@Test
	public void aCardStateWhoseSignDoesNotMatchIsRefused() throws Exception {
		MainActivity main = login();
		// The stub's card reply for code 2002 gets a changed UCMONEY, which no longer matches its
		// sign.
		server.serve((api, req) -> server.card.answer(api, req).put("UCMONEY", "999999"), "2002");
		ActivityController<AirRecharge> air = pickCity(main, R.id.ll_chongzhi, AirRecharge.class);
		hold(air, new Card("0" + CARD_NO, 2550));
		assertEquals("签名错误，非正常数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(air.get()).getNextStartedActivity());
	}

	@Test
	public void aRefusedCard_aCityWithoutRecharge_andAPhoneWithoutNfc() throws Exception {
		MainActivity main = login();
		// Card state "2" on the server refuses the card, and the toast shows the server's reason
		// text as it is.
		server.card.card(CARD_NO).state = "2";
		server.card.card(CARD_NO).reason = "该卡已挂失";
		ActivityController<AirRecharge> air = pickCity(main, R.id.ll_chongzhi, AirRecharge.class);
		hold(air, new Card("0" + CARD_NO, 2550));
		assertEquals("该卡已挂失", ShadowToast.getTextOfLatestToast());

		Card card = new Card("03101000000000012345", 2550);
		card.city = "01001000";
		// The same page reads a card from another city, where recharge is not offered.
		hold(air, card);
		assertEquals("该城市暂不支持空中充值", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(air.get()).getNextStartedActivity());

		phoneWithNfc(false);
		air = pickCity(main, R.id.ll_chongzhi, AirRecharge.class);
		// Without NFC the dialog shows as soon as the page opens, with no card held.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("设备不支持NFC,只能进行补登功能", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(AirRechargeCardNoFill.class.getName(), shadowOf(air.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Home → recharge tile → 泸州 → the card held; gives the page AirRecharge opened. */
	private static Intent check(MainActivity main, Card card) throws Exception {
		ActivityController<AirRecharge> air = pickCity(main, R.id.ll_chongzhi, AirRecharge.class);
		hold(air, card);
		// Only a successful check closes the page, so a refusal fails here before the started
		// intent is read.
		assertTrue(air.get().isFinishing());
		return shadowOf(air.get()).getNextStartedActivity();
	}
}
