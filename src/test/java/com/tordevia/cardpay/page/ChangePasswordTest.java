/*
 * Covers changing the password from the user-info page, reached through Setup. After each try the
 * test checks the password the stub server stores for the logged-in user. The new password must be
 * typed the same way twice, and the old password must match before anything changes.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTestBase {

	@Test
	public void changesThePassword() throws Exception {
		ChangePassword page = open();
		type(page, R.id.old_pd, PASSWORD);
		type(page, R.id.new_pd, "new12345");
		type(page, R.id.re_new_pd, "new1234");
		page.findViewById(R.id.change_pd).performClick();
		idle();
		// The expected toast ends with a space, and it must match exactly.
		assertEquals("新密码输入不一致 ", ShadowToast.getTextOfLatestToast());
		// Only the confirmation is retyped; the old and new fields keep their text from before.
		type(page, R.id.re_new_pd, "new12345");
		page.findViewById(R.id.change_pd).performClick();
		idle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertEquals("new12345", server.account.users.get(PHONE).password);
	}

	@Test
	public void aWrongOldPasswordChangesNothing() throws Exception {
		ChangePassword page = open();
		type(page, R.id.old_pd, "abc12399");
		type(page, R.id.new_pd, "new12345");
		type(page, R.id.re_new_pd, "new12345");
		page.findViewById(R.id.change_pd).performClick();
		idle();
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		// The server's password is untouched and the page stays open.
		assertEquals(PASSWORD, server.account.users.get(PHONE).password);
	}

	/** Logged in: home → Setup → user info → change password. */
	private ChangePassword open() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.ll_setting).performClick();
		Setup setup = next(main, Setup.class);
		setup.findViewById(R.id.set_rl_1).performClick();
		UserInfoActivity info = next(setup, UserInfoActivity.class);
		idle();
		info.findViewById(R.id.to_change_pd).performClick();
		return next(info, ChangePassword.class);
	}
}
