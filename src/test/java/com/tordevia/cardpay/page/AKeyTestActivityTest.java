/*
 * Drives the one-key test page, opened from Setup, by holding stub cards to the phone. Each test
 * checks the outcome in four places: the toast, whether the page closes, the locally stored test
 * state and the stub server's testOverFlag for the logged-in user. A pass sets both stored values
 * to "1" and a failure sets both to "0", so the two stores must stay in step.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.util.SharedPre;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.card.Card;

public class AKeyTestActivityTest extends AppTestBase {

	@Test
	public void reportsThatThePhonePassed() throws Exception {
		ActivityController<AKeyTestActivity> test = open();
		// A card with 2550 on it that answers at once is the passing case.
		hold(test, new Card("03106570000000012345", 2550));
		assertEquals("一键测试成功", ShadowToast.getTextOfLatestToast());
		assertTrue(test.get().isFinishing());
		assertEquals("1", SharedPre.getInstance(test.get()).getAKeyTestState());
		assertEquals("1", server.account.users.get(PHONE).testOverFlag);
	}

	@Test
	public void aSlowAnswerFailsTheTest_andACardOfAnotherCityIsTurnedAway() throws Exception {
		ActivityController<AKeyTestActivity> test = open();
		Card card = new Card("03106570000000012345", 2550);
		// Holding this card delays each of its answers by 500 ms. That delay alone turns the
		// result into a failure, and the page stays open for a retry.
		card.answerMillis = 500;
		hold(test, card);
		assertEquals("一键测试失败，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(test.get().isFinishing());
		assertEquals("0", SharedPre.getInstance(test.get()).getAKeyTestState());
		assertEquals("0", server.account.users.get(PHONE).testOverFlag);

		// The same page is reused for a second hold, so a failed test must leave it able to read
		// again; only the card's city changes here.
		card.city = "04206510";
		hold(test, card);
		assertEquals("所持卡片与城市不对应", ShadowToast.getTextOfLatestToast());
	}

	/** Logged in: home → Setup → one-key test. */
	private ActivityController<AKeyTestActivity> open() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.ll_setting).performClick();
		Setup setup = next(main, Setup.class);
		setup.findViewById(R.id.set_rl_10).performClick();
		return open(setup, AKeyTestActivity.class);
	}
}
