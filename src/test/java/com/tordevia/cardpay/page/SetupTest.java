/*
 * Checks each settings row: theme colour, about, terms, notice switch, cache clearing and the
 * version check with its download. setup() starts the app, stores home in main and opens settings,
 * so tests can check both pages. Several tests change the stub server (version, mustUpdate) or app
 * state (transKey, network) before acting.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SetupTest extends AppTestBase {
	/**
	 * Set by setup(); tests that use it must call setup() first.
	 */
	private MainActivity main;

	private Activity setup() throws Exception {
		main = startApp();
		main.findViewById(R.id.ll_setting).performClick();
		return follow(main);
	}

	private static int titleColour(Activity page) {
		return ((ColorDrawable) page.findViewById(R.id.title).getBackground()).getColor();
	}

	@Test
	public void theChosenThemeColoursEveryPagesTitle() throws Exception {
		Activity setup = setup();
		int[] colours = {R.color.green, R.color.red, R.color.defaultcolor};
		// Rows 1, 2 and 0 of the theme list give green, red and the default colour, in that order.
		int[] rows = {1, 2, 0};
		for (int i = 0; i < rows.length; i++) {
			setup.findViewById(R.id.set_rl_6).performClick();
			Activity theme = follow(setup);
			tapRow(theme, R.id.list_view, rows[i]);
			assertTrue(theme.isFinishing());
			// Both pages are resumed so they apply the new theme to their titles.
			back(setup);
			back(main);
			int colour = setup.getResources().getColor(colours[i]);
			assertEquals(colour, titleColour(setup));
			assertEquals(colour, titleColour(main));
			// Pages opened after the change must use the new colour too.
			for (int tile : new int[]{R.id.ll_notice, R.id.ll_bus, R.id.ll_chongzhiunit, R.id.ll_help}) {
				main.findViewById(tile).performClick();
				assertEquals(colour, titleColour(follow(main)));
			}
			setup.findViewById(R.id.set_rl_2).performClick();
			assertEquals(colour, titleColour(follow(setup)));
		}
	}

	@Test
	public void aboutUsShowsTheAppsVersion() throws Exception {
		Activity setup = setup();
		setup.findViewById(R.id.set_rl_2).performClick();
		assertEquals("版本：V 1.0", text(follow(setup), R.id.tv_version));
	}

	@Test
	public void theServiceTermsOpen() throws Exception {
		Activity setup = setup();
		setup.findViewById(R.id.set_rl_3).performClick();
		Activity terms = follow(setup);
		assertEquals("com.tordevia.cardpay.page.setup.ServiceActivity", terms.getClass().getName());
		assertEquals("服务条款", ((TextView) ((ViewGroup) terms.findViewById(R.id.title)).getChildAt(0)).getText().toString());
	}

	@Test
	public void theNoticeSwitchTurnsTheRedDotsOnAndOff() throws Exception {
		Activity setup = setup();
		setup.findViewById(R.id.set_rl_8).performClick();
		assertEquals(View.VISIBLE, setup.findViewById(R.id.notice_inform).getVisibility());
		for (String state : new String[]{"已开启", "未开启"}) {
			// The first click turns notices on (已开启) and the second turns them off, and each time
			// a fresh notice list shows or hides its red dot.
			setup.findViewById(R.id.mtogbtn).performClick();
			assertEquals(state, text(setup, R.id.isopen));
			main.findViewById(R.id.ll_notice).performClick();
			View dot = NoticeActivityTest.row(follow(main), R.id.notice, 0).findViewById(R.id.red);
			assertEquals("已开启".equals(state) ? View.VISIBLE : View.GONE, dot.getVisibility());
		}
	}

	@Test
	public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
		Activity setup = setup();
		File cached = new File(setup.getCacheDir(), "page.html");
		Files.write(cached.toPath(), new byte[2048]);
		setup.findViewById(R.id.set_rl_5).performClick();
		// Clearing runs in the background; the label reads 0.0 MB once the folder is empty.
		waitFor(() -> "当前缓存：0.0 MB".equals(text(setup, R.id.tv_clear)));
		assertFalse(cached.exists());
		assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVersionThatMustBeTakenIsDownloadedAndOfferedForInstall() throws Exception {
		// A newer version marked as required is downloaded at once, with no offer dialog.
		server.info.version = "1.1";
		server.info.mustUpdate = true;
		Activity setup = setup();
		setup.findViewById(R.id.set_rl_4).performClick();
		idle();
		final AlertDialog download = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("正在下载新版本：V 1.1", shadowOf(download).getTitle().toString());
		// The install button is enabled only after the download ends, when the bar is full.
		waitFor(() -> download.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		ProgressBar progress = (ProgressBar) download.findViewById(R.id.progressBar);
		assertEquals(progress.getMax(), progress.getProgress());
		assertEquals("下载完成，请安装新版本", ((TextView) download.findViewById(R.id.txt_msg)).getText().toString());

		download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent install = shadowOf(setup).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] file = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		// The saved file must be as long as the bar's maximum and begin with the stub's header
		// line.
		assertEquals(progress.getMax(), file.length);
		assertTrue(new String(file, "UTF-8").startsWith("cardpay 1.1\n"));
	}

	@Test
	public void theVersionCheckAnswers() throws Exception {
		Activity setup = setup();
		setup.findViewById(R.id.set_rl_4).performClick();
		idle();
		assertEquals("暂无新版本", ShadowToast.getTextOfLatestToast());

		server.info.version = "1.0.1";
		setup.findViewById(R.id.set_rl_4).performClick();
		idle();
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A newer version is offered in a dialog; its negative button opens the apk URL built from
		// the server URL.
		assertEquals("存在新版本：V 1.0.1 是否更新？", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(server.url.replace("/lzonline/web/appService", "/apk/cardpay-1.0.1.apk"),
				shadowOf(setup).getNextStartedActivity().getDataString());

		// A wrong transfer key makes the reply's sign fail to check.
		MainActivity.transKey = "not the key the server gave";
		setup.findViewById(R.id.set_rl_4).performClick();
		idle();
		assertEquals("签名错误", ShadowToast.getTextOfLatestToast());

		// With no active network the check stops with a toast before any request.
		shadowOf((ConnectivityManager) setup.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		setup.findViewById(R.id.set_rl_4).performClick();
		idle();
		assertEquals("没有可用的网络，请检查！", ShadowToast.getTextOfLatestToast());
	}
}
