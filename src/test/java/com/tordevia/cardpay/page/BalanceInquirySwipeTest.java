/*
 * Covers the balance-check page. A card held to the phone is read, and on success the page closes
 * and opens BalanceInquiry with the number and the balance in yuan. The tests vary one property of
 * the stub Card at a time (application set, type, city, sak), plus one stub server reply. Each
 * failing case must show its message and start no page.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.card.Card;
import stubs.server.AppServer;
import stubs.server.CardArea;

public class BalanceInquirySwipeTest extends AppTestBase {
	/**
	 * Shown when no application set from the server reads the card.
	 */
	private static final String READ_ERROR = "读卡错误请重试，或检查所持卡片是否与选择的城市对应";

	@Test
	public void showsTheCardsNumberAndBalance() throws Exception {
		BalanceInquiry page = read(login(), new Card("03106570000000012345", 2550));
		assertEquals("3106570000000012345", text(page, R.id.p1_cardid));
		// 2550 fen is shown as "25.5", without a currency unit.
		assertEquals("25.5", text(page, R.id.p1_money));
	}

	@Test
	public void theSetsAreTriedInTurnUntilOneIsForTheCard() throws Exception {
		MainActivity main = login();
		Card card = new Card("03106570000000012345", 800);
		// The second set works too, so reading goes on after the first set fails to select.
		card.aid = CardArea.APPS[1];
		assertEquals("8.0", text(read(main, card), R.id.p1_money));

		// A set the server does not list is tried in vain; the page stays and shows the read
		// error.
		card.aid = "A0000003330101";
		ActivityController<BalanceInquirySwipe> swipe = pickCity(main, R.id.ll_yue, BalanceInquirySwipe.class);
		hold(swipe, card);
		assertEquals(READ_ERROR, ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(swipe.get()).getNextStartedActivity());

		// Switching back to the first set on the same page reads fine, so a failed read leaves the
		// page usable.
		card.aid = CardArea.APPS[0];
		hold(swipe, card);
		assertTrue(swipe.get().isFinishing());
	}

	@Test
	public void onlyA0310NumberIsCut_andOnlyTheSupportedCardTypesAreRead() throws Exception {
		MainActivity main = login();
		// This number starts "1234" rather than "0310", so all 20 digits are shown; "0310…"
		// numbers lose their leading "0".
		Card card = new Card("12346570000000012345", 0);
		// Type "0A" is read, and its 0 balance is shown as "0"; type "05" below is turned away.
		card.type = "0A";
		BalanceInquiry page = read(main, card);
		assertEquals("12346570000000012345", text(page, R.id.p1_cardid));
		assertEquals("0", text(page, R.id.p1_money));

		card.type = "05";
		ActivityController<BalanceInquirySwipe> swipe = pickCity(main, R.id.ll_yue, BalanceInquirySwipe.class);
		hold(swipe, card);
		assertEquals("不支持该卡类型的查询", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(swipe.get()).getNextStartedActivity());
	}

	@Test
	public void aCardOfAnotherCity_aMifareCard_andAPhoneWithoutNfcAreTurnedAway() throws Exception {
		MainActivity main = login();
		Card card = new Card("03106510000000012345", 2550);
		card.city = "04206510";
		ActivityController<BalanceInquirySwipe> swipe = pickCity(main, R.id.ll_yue, BalanceInquirySwipe.class);
		hold(swipe, card);
		assertEquals("所持卡片与选择的城市不对应", ShadowToast.getTextOfLatestToast());

		// A sak of 8 brings up a dialog rather than a toast, and no read happens.
		card.sak = 8;
		hold(swipe, card);
		assertEquals("本应用暂不支持此卡片的刷卡功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, shadowOf(swipe.get()).getNextStartedActivity());

		phoneWithNfc(false);
		pickCity(main, R.id.ll_yue, BalanceInquirySwipe.class);
		assertEquals("设备不支持NFC,只能进行补登功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aReadWithoutSetsFromTheServerEnds() throws Exception {
		// The stub answers code 2001 with a bare success reply that carries no sets.
		server.serve((api, req) -> AppServer.ok(), "2001");
		ActivityController<BalanceInquirySwipe> swipe = pickCity(login(), R.id.ll_yue, BalanceInquirySwipe.class);
		hold(swipe, new Card("03106570000000012345", 2550));
		assertEquals("其他错误", ShadowToast.getTextOfLatestToast());
		// The read must still end: the toast shows and the latest dialog is dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Home → balance tile → 泸州 → the card held → the balance page. */
	private static BalanceInquiry read(MainActivity main, Card card) throws Exception {
		ActivityController<BalanceInquirySwipe> swipe = pickCity(main, R.id.ll_yue, BalanceInquirySwipe.class);
		hold(swipe, card);
		assertTrue(swipe.get().isFinishing());
		return next(swipe.get(), BalanceInquiry.class);
	}
}
