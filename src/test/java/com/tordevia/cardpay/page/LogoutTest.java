/*
 * Checks logging out from the settings page and what the account rows do afterwards. After the
 * confirm dialog's positive button, the login flag is cleared and setup goes back to MainActivity.
 * A second pass then shows that each account row reacts to a logged-out user.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.util.SharedPre;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LogoutTest extends AppTestBase {

	@Test
	public void logsOutAfterConfirmingAndAccountRowsThenAskForLogin() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.ll_setting).performClick();
		Setup setup = next(main, Setup.class);
		// set_rl_7 is the logout row; it opens a confirm dialog while logged in.
		setup.findViewById(R.id.set_rl_7).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(SharedPre.getInstance(setup).getLogin());
		assertTrue(setup.isFinishing());
		main = next(setup, MainActivity.class);

		main.findViewById(R.id.ll_setting).performClick();
		setup = next(main, Setup.class);
		// Logging out again while logged out gives a toast instead of a dialog.
		setup.findViewById(R.id.set_rl_7).performClick();
		idle();
		assertEquals("您尚未登录...", ShadowToast.getTextOfLatestToast());
		setup.findViewById(R.id.set_rl_10).performClick();
		next(setup, Login.class);
		// UserInfoActivity finishes itself and opens Login when no one is logged in.
		setup.findViewById(R.id.set_rl_1).performClick();
		UserInfoActivity info = next(setup, UserInfoActivity.class);
		idle();
		assertTrue(info.isFinishing());
		next(info, Login.class);
	}
}
