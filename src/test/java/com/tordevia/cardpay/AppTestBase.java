package com.tordevia.cardpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lz.cardpay.R;

import com.tordevia.cardpay.dao.CitiesDao;
import com.tordevia.cardpay.dao.FillCardNoDao;
import com.tordevia.cardpay.dao.NewsDao;
import com.tordevia.cardpay.dao.NoticesDao;
import com.tordevia.cardpay.dao.UserInfoDao;
import com.tordevia.cardpay.page.AirRecharge;
import com.tordevia.cardpay.page.AirRechargeCardNo;
import com.tordevia.cardpay.page.Login;
import com.tordevia.cardpay.page.MainActivity;
import com.tordevia.cardpay.page.SelectCityActivity;
import com.tordevia.cardpay.util.SharedPre;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import stubs.HostRunner;
import stubs.card.Card;
import stubs.server.AppServer;

/**
 * Each test starts as a fresh install against a fresh stand-in server: the app's own singletons and
 * static fields outlive a test under Robolectric, so they are reset here.
 */
@RunWith(HostRunner.class)
public abstract class AppTestBase {
	/** The account that login() makes. */
	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "abc12345";

	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		for (Class<?> dao : new Class<?>[]{CitiesDao.class, FillCardNoDao.class, NewsDao.class, NoticesDao.class, UserInfoDao.class}) {
			Field instance = dao.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		MainActivity.pubKey = "0000";
		MainActivity.transKey = null;
		MainActivity.userId = null;
		MainActivity.temId = null;
		server = AppServer.start();
		phoneWithNfc(true);
	}

	/** The phone has NFC, switched on, or has none. */
	protected static void phoneWithNfc(boolean nfc) {
		ShadowNfcAdapter.setNfcHardwareExists(nfc);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, nfc);
		if (nfc) {
			shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
		}
	}

	/** Holds the card to the phone while the page is in front, and waits for what the page does with it. */
	protected static void hold(ActivityController<?> page, Card card) throws Exception {
		card.holdTo(page);
		idle();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the home screen and waits until what it fetches on start has arrived. */
	protected MainActivity startApp() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		idle();
		return main;
	}

	/**
	 * Logs in as a user would: makes an account on the stand-in for this phone, taps a home tile that
	 * needs login and logs in on the Login page it opens. Returns the home screen.
	 */
	protected MainActivity login() throws Exception {
		MainActivity main = startApp();
		server.account.addUser(PHONE, PASSWORD, MainActivity.IMSI);
		assertTrue(tryLogin(main, PHONE, PASSWORD).isFinishing());
		return main;
	}

	/** From the home screen: a tile that needs login, then on the Login page the phone and password typed and login tapped. */
	protected static Login tryLogin(MainActivity main, String phone, String password) throws Exception {
		main.findViewById(R.id.ll_jynote).performClick();
		Login login = next(main, Login.class);
		type(login, R.id.userName, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		idle();
		return login;
	}

	/** Opens the page that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> page) {
		return open(from, page).get();
	}

	/** As next(), giving the page's controller (to hold a card to it). */
	protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> page) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup();
	}

	/** From the home screen: a tile that opens the city page, and there the first city (泸州) chosen. */
	protected static <T extends Activity> ActivityController<T> pickCity(MainActivity main, int tile, Class<T> page) {
		main.findViewById(tile).performClick();
		SelectCityActivity cities = next(main, SelectCityActivity.class);
		tapRow(cities, R.id.lv_cities, 0);
		return open(cities, page);
	}

	protected static String text(Activity page, int id) {
		return text(page.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/**
	 * Runs the main looper until the app's worker threads (its Thread subclasses, or threads running its
	 * code) have ended and what they posted has run.
	 */
	public static void idle() throws Exception {
		waitFor(() -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread != Thread.currentThread() && thread.isAlive()) {
					if (thread.getClass().getName().startsWith("com.tordevia.")) {
						return false;
					}
					for (StackTraceElement frame : thread.getStackTrace()) {
						if (frame.getClassName().startsWith("com.tordevia.")) {
							return false;
						}
					}
				}
			}
			return shadowOf(Looper.getMainLooper()).isIdle();
		});
	}

	/** Runs the main looper until what the worker threads posted has made the condition true. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	/** Opens the page that the given page started last, as the phone does. */
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity opened = Robolectric.buildActivity(page, next).setup().get();
		idle();
		return opened;
	}

	/** Back on a page that stayed open below another one: it resumes. */
	public static void back(Activity page) throws Exception {
		new Instrumentation().callActivityOnResume(page);
		idle();
	}

	/** Taps a row of a list. */
	public static void tapRow(Activity page, int listId, int position) {
		ListView list = (ListView) page.findViewById(listId);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	/** What the window manager does on a phone when a page is in front (the host leaves it out): its window shows and has focus. */
	public static void toFront(Activity page) throws Exception {
		ViewRootImpl root = page.getWindow().getDecorView().getViewRootImpl();
		root.dispatchAppVisibility(true);
		root.windowFocusChanged(true);
		idle();
	}

	/**
	 * The UnionPay screen that the page opened, its result handed back to the page as the phone does:
	 * the billing stand-in's (unpaid) or, where paid, a payment that the test itself makes.
	 */
	protected static void payUnionPay(Activity page, boolean paid) throws Exception {
		Intent pay = shadowOf(page).getNextStartedActivity();
		Intent result = new Intent().putExtra("pay_result", "success");
		if (!paid) {
			result = shadowOf(Robolectric.buildActivity(PayActivity.class, pay).setup().get()).getResultIntent();
		}
		shadowOf(page).receiveResult(pay, Activity.RESULT_OK, result);
		idle();
	}

	/** Logged in, the one-key test passed: home → recharge → 泸州 → the card held; gives the recharge page. */
	protected static AirRechargeCardNo airRecharge(MainActivity main, Card card) throws Exception {
		SharedPre.getInstance(main).setAKeyTestState("1");
		ActivityController<AirRecharge> check = pickCity(main, R.id.ll_chongzhi, AirRecharge.class);
		hold(check, card);
		return next(check.get(), AirRechargeCardNo.class);
	}

	/**
	 * A finger slides over the pull-to-refresh list until it shows its top (down) or bottom (up), then pulls
	 * past that end and lets go; waits for what the page does, its delayed messages too.
	 */
	protected static void pull(PullToRefreshListView view, boolean down) throws Exception {
		for (int i = 0; i < 20 && view.getRefreshableView().canScrollList(down ? -1 : 1); i++) {
			drag(view, down);
		}
		drag(view, down);
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		idle();
	}

	private static void drag(View view, boolean down) {
		long time = SystemClock.uptimeMillis();
		float from = down ? 20 : 300, to = down ? 300 : 20;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 50, to, 0));
	}
}
