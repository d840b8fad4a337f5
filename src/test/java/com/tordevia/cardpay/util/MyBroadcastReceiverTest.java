/*
 * Checks that a connectivity broadcast makes the app show a toast for the network state.
 */
package com.tordevia.cardpay.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.page.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyBroadcastReceiverTest extends AppTestBase {

	@Test
	public void aConnectivityChangeIsToldInAToast() throws Exception {
		MainActivity main = startApp();
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The shadow ConnectivityManager starts with an active network, so the first broadcast
		// must report the network as connected.
		main.sendBroadcast(change);
		idle();
		assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
		// With no active network, the same broadcast must report the network as lost.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main.sendBroadcast(change);
		idle();
		assertEquals("网络已断开，请检查", ShadowToast.getTextOfLatestToast());
	}
}
