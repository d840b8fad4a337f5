/*
 * Checks registration, reached from home through Login. It covers the phone-number check, the SMS
 * code, the three password-strength bars and each password rule that stops the request. The first
 * test ends logged in; the second confirms no register request reached the server.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.util.SharedPre;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

	@Test
	public void registersWithAnSmsCodeAndLogsIn() throws Exception {
		Register register = open();
		// Seven digits are not a phone number, so no code is sent.
		type(register, R.id.re_phoneNumber, "1380000");
		register.findViewById(R.id.bt_getcode).performClick();
		idle();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.re_phoneNumber, PHONE);
		register.findViewById(R.id.bt_getcode).performClick();
		idle();
		type(register, R.id.re_msg, server.account.smsCode(PHONE));

		type(register, R.id.re_password, "abc1");
		// Four characters colour only the weak bar; nine add the middle bar and fourteen add the
		// strong one.
		assertBars(register, R.color.pass_red, R.color.pass_white, R.color.pass_white);
		type(register, R.id.re_password, "abc123456");
		assertBars(register, R.color.pass_red, R.color.pass_orange, R.color.pass_white);
		type(register, R.id.re_password, "abc12345678901");
		assertBars(register, R.color.pass_red, R.color.pass_orange, R.color.pass_green);
		type(register, R.id.re_surePassword, "abc12345678901");
		register.findViewById(R.id.bt_register).performClick();
		idle();
		// Registering and the login that follows are two round trips, each needing an idle().
		idle();
		assertTrue(register.isFinishing());
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPre.getInstance(register).getLogin());
		assertEquals(server.account.users.get(PHONE).id, MainActivity.userId);
		assertEquals("abc12345678901", server.account.users.get(PHONE).password);
	}

	@Test
	public void checksThePasswordBeforeSending() throws Exception {
		Register register = open();
		type(register, R.id.re_phoneNumber, PHONE);
		type(register, R.id.re_msg, "123456");
		// Each row holds password, confirmation and the expected toast: 7 and 17 characters fall
		// outside 8 to 16, _ is not a letter or digit, letters-only and digits-only fail the mix
		// rule, and the last pair differ.
		String[][] cases = {
				{"abc1234", "abc1234", "密码长度应为8到16个字符"},
				{"abc12345678901234", "abc12345678901234", "密码长度应为8到16个字符"},
				{"abc_12345", "abc_12345", "密码不得包含除字母、数字以外字符"},
				{"abcdefgh", "abcdefgh", "密码必须是由数字和字母组合组成的"},
				{"12345678", "12345678", "密码必须是由数字和字母组合组成的"},
				{"abc12345", "abc12346", "密码不一致"}};
		for (String[] c : cases) {
			type(register, R.id.re_password, c[0]);
			type(register, R.id.re_surePassword, c[1]);
			register.findViewById(R.id.bt_register).performClick();
			idle();
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(register.isFinishing());
		// Log lines begin with the call number; none may be 1010, so every case was refused on the
		// phone.
		for (String line : server.log) {
			assertFalse(line, line.startsWith("1010"));
		}
	}

	/** Home → a tile that needs login → Login → its register button. */
	private Register open() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.ll_yue).performClick();
		Login login = next(main, Login.class);
		login.findViewById(R.id.register).performClick();
		return next(login, Register.class);
	}

	private static void assertBars(Register page, int weak, int middle, int strong) {
		int[] bars = {R.id.weak, R.id.middle, R.id.strong};
		int[] colors = {weak, middle, strong};
		for (int i = 0; i < bars.length; i++) {
			View bar = page.findViewById(bars[i]);
			// Each bar's background must be a ColorDrawable whose colour equals the expected
			// resource colour.
			assertEquals(page.getResources().getColor(colors[i]), ((ColorDrawable) bar.getBackground()).getColor());
		}
	}
}
