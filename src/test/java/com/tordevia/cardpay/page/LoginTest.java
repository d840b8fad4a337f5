/*
 * Drives the login page in Robolectric against a stub server. It covers typing on the page's own
 * KeyboardView, the SMS-code step for a phone new to the user, a wrong password and a refused key
 * exchange. Tests add users to server.account, act on views, then call idle() so replies and
 * toasts land before the asserts. Success is checked through the toast, SharedPre's login flag and
 * phone, and the static ids on MainActivity.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.util.SharedPre;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountArea;

public class LoginTest extends AppTestBase {

	@Test
	public void logsInWithThePhoneAndPasswordTypedOnItsKeyboard() throws Exception {
		MainActivity main = startApp();
		// Registering the user with MainActivity.IMSI marks this phone as known, so the password
		// alone logs in with no SMS step.
		AccountArea.User user = server.account.addUser(PHONE, "Abc12345", MainActivity.IMSI);
		main.findViewById(R.id.ll_fill).performClick();
		Login login = next(main, Login.class);
		KeyboardView keyboard = (KeyboardView) login.findViewById(R.id.keyboard_view);
		touch(login.findViewById(R.id.userName), 10, 10);
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		// The digits end in 2, 删除 deletes that last digit and 1 is typed in its place, so the
		// field must end equal to PHONE.
		keys(keyboard, "1 3 8 0 0 0 0 0 0 0 2 删除 1");
		assertEquals(PHONE, ((TextView) login.findViewById(R.id.userName)).getText().toString());
		login.findViewById(R.id.login).performClick();
		idle();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		touch(login.findViewById(R.id.password), 10, 10);
		// 大写 toggles case: pressed before a it gives A and pressed again before b returns to lower
		// case, so this types Abc12345; 完成 then hides the keyboard.
		keys(keyboard, "大写 a 大写 b c 1 2 3 4 5 完成");
		assertEquals(View.GONE, keyboard.getVisibility());
		login.findViewById(R.id.login).performClick();
		idle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertTrue(SharedPre.getInstance(login).getLogin());
		assertEquals(PHONE, SharedPre.getInstance(login).getLoginPhone());
		assertEquals(user.id, MainActivity.userId);
		assertEquals(user.terminalId, MainActivity.temId);
	}

	@Test
	public void aPhoneNewToTheUserLogsInWithAnSmsCode() throws Exception {
		MainActivity main = startApp();
		// With no IMSI given, this phone is new to the user and login goes on to
		// LoginCodeActivity.
		AccountArea.User user = server.account.addUser(PHONE, PASSWORD);
		Login login = tryLogin(main, PHONE, PASSWORD);
		LoginCodeActivity codePage = next(login, LoginCodeActivity.class);
		assertEquals(PHONE, ((TextView) codePage.findViewById(R.id.re_phoneNumber)).getText().toString());

		codePage.findViewById(R.id.bt_getcode).performClick();
		idle();
		// Appending 9 to the code the stub sent makes it wrong while leaving the page open for a
		// second try.
		type(codePage, R.id.re_code, server.account.smsCode(PHONE) + "9");
		codePage.findViewById(R.id.bt_checkcode).performClick();
		idle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(codePage.isFinishing());

		type(codePage, R.id.re_code, server.account.smsCode(PHONE));
		codePage.findViewById(R.id.bt_checkcode).performClick();
		idle();
		assertTrue(codePage.isFinishing());
		// Robolectric does not pass a finished activity's result back by itself, so the code
		// page's result code and intent are handed to the login page here.
		shadowOf(login).receiveResult(codePage.getIntent(), shadowOf(codePage).getResultCode(), shadowOf(codePage).getResultIntent());
		idle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertTrue(SharedPre.getInstance(login).getLogin());
		assertEquals(PHONE, SharedPre.getInstance(login).getLoginPhone());
		assertEquals(user.id, MainActivity.userId);
		assertTrue(user.imeis.contains(MainActivity.IMSI));
	}

	@Test
	public void theSmsLoginIsForTheNumberTheCodeWentTo() throws Exception {
		MainActivity main = startApp();
		server.account.addUser(PHONE, PASSWORD);
		AccountArea.User other = server.account.addUser("13800000002", PASSWORD);
		LoginCodeActivity codePage = next(tryLogin(main, PHONE, PASSWORD), LoginCodeActivity.class);
		// The phone field on the code page can be edited; the code is then sent and checked for
		// the other number, and that user is the one logged in.
		type(codePage, R.id.re_phoneNumber, other.phone);
		codePage.findViewById(R.id.bt_getcode).performClick();
		idle();
		type(codePage, R.id.re_code, server.account.smsCode(other.phone));
		codePage.findViewById(R.id.bt_checkcode).performClick();
		idle();
		assertTrue(codePage.isFinishing());
		assertEquals(other.id, MainActivity.userId);
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		MainActivity main = startApp();
		server.account.addUser(PHONE, PASSWORD, MainActivity.IMSI);
		Login login = tryLogin(main, PHONE, PASSWORD + "x");
		assertEquals("用户名或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(SharedPre.getInstance(login).getLogin());
	}

	@Test
	public void aRefusedPublicKeyAsksToCheckThePhoneClock() throws Exception {
		// Shifting the stub server's clock by ten minutes (10 × 60 × 1000 ms) makes it refuse the
		// public key, and the app blames the phone's clock.
		server.start.clockOffset = 10 * 60 * 1000;
		MainActivity main = startApp();
		Login login = tryLogin(main, PHONE, PASSWORD);
		assertEquals("请检查您手机的时间是否正确", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	/**
	 * A down and an up at (x, y), 50 ms apart, make a tap; the main looper is then run so the
	 * handlers the tap posted finish before the caller asserts.
	 */
	private static void touch(View view, float x, float y) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the keys with these labels, as a finger would. */
	private static void keys(KeyboardView keyboard, String labels) {
		// For each space-separated label, every key is scanned and the last match wins; it is
		// tapped at its centre plus the view's padding, e.g. x 0 and width 100 with left padding 4
		// gives 54. A label with no key leaves found null and throws NullPointerException.
		for (String label : labels.split(" ")) {
			Keyboard.Key found = null;
			for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
				if (label.equals(String.valueOf(key.label))) {
					found = key;
				}
			}
			touch(keyboard, keyboard.getPaddingLeft() + found.x + found.width / 2f, keyboard.getPaddingTop() + found.y + found.height / 2f);
		}
	}
}
