/*
 * The app's start under its host (Robolectric): starts the stand-in server, opens MainActivity,
 * waits for what it fetches on start and prints what the home screen shows.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.page.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.AppServer;

@RunWith(HostRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		for (int i = 0; i < 100 && server.log.size() < 11; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== home screen ==");
		print(main.findViewById(R.id.title).getRootView());
		System.out.println("unread notices: " + ((TextView) main.findViewById(R.id.tv_notice_num)).getText()
				+ "; public key fetched: " + !"0000".equals(MainActivity.pubKey) + "; transport key: " + MainActivity.transKey);
		server.stop();
	}

	/** Prints the text of every shown TextView, in layout order. */
	public static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
