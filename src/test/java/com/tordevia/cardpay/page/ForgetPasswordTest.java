/*
 * Walks the forgotten-password path from start to end. It goes from the login page to an SMS code
 * sent by the stub server, then a new password typed twice, then a login with that password. The
 * user is added to the stub after the app starts, with the app's IMSI, and the code is read back
 * from the stub instead of from an SMS.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordTest extends AppTestBase {

	@Test
	public void resetsThePasswordWithAnSmsCode() throws Exception {
		MainActivity main = startApp();
		server.account.addUser(PHONE, PASSWORD, MainActivity.IMSI);
		main.findViewById(R.id.ll_jynote).performClick();
		Login login = next(main, Login.class);
		login.findViewById(R.id.tv_forget_pwd).performClick();
		ForgetPassword forget = next(login, ForgetPassword.class);
		// Tapping next with both fields empty only shows a toast.
		forget.findViewById(R.id.next).performClick();
		idle();
		assertEquals("手机号和验证码不能为空！", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.re_phoneNumber, PHONE);
		forget.findViewById(R.id.bt_getcode).performClick();
		idle();
		// The code must be requested before it can be read from the stub.
		type(forget, R.id.re_code, server.account.smsCode(PHONE));
		forget.findViewById(R.id.next).performClick();
		idle();
		assertTrue(forget.isFinishing());

		ResetPassword reset = next(forget, ResetPassword.class);
		type(reset, R.id.re_password, "new12345");
		type(reset, R.id.confirm_password, "new12346");
		reset.findViewById(R.id.commit).performClick();
		idle();
		assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.re_password, "new12345");
		type(reset, R.id.confirm_password, "new12345");
		reset.findViewById(R.id.commit).performClick();
		idle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reset.isFinishing());
		assertEquals("new12345", server.account.users.get(PHONE).password);

		// After the reset the app returns to Login, where the new password is accepted.
		Login again = next(reset, Login.class);
		type(again, R.id.userName, PHONE);
		type(again, R.id.password, "new12345");
		again.findViewById(R.id.login).performClick();
		idle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}
}
