/*
 * Runs AppStatusService against a faked ActivityManager whose single process importance the tests
 * set. It checks the notification the service posts when the app is not in front. The service is
 * built from the intent the started app sent and runs its start command. It is destroyed before
 * the posted notification is read, so the assertions check what it left behind. The notification's
 * tap target follows the top task: Setup when a task with it is set, MainActivity when no task is
 * given.
 */
package com.tordevia.cardpay.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.page.MainActivity;
import com.tordevia.cardpay.page.Setup;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class AppStatusServiceTest extends AppTestBase {

	@Test
	public void inTheBackgroundTheServicePostsItsNotification() throws Exception {
		MainActivity main = startApp();
		ActivityManager manager = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo process = new RunningAppProcessInfo("com.lz.cardpay", 1, null);
		// Foreground importance stands for the app being in front, and no notification may appear
		// then.
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(main, Setup.class);
		// The top task is Setup, which the notification's tap should reopen.
		shadowOf(manager).setTasks(Collections.singletonList(task));
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

		ServiceController<AppStatusService> service = Robolectric.buildService(AppStatusService.class,
				shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		// Gives the service 1.5 s with the app in the foreground; no notification may be posted in
		// that time.
		Thread.sleep(1500);
		assertEquals(0, shadowOf(notifications).size());
		// Moving the app's process to the cached importance is what must bring the one
		// notification.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		waitFor(() -> shadowOf(notifications).size() == 1);
		service.destroy();
		idle();
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("正在后台运行...", shadowOf(posted).getContentText().toString());
		assertEquals(Setup.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void startedWhileTheAppIsInTheBackgroundATapOpensTheHomeScreen() throws Exception {
		MainActivity main = startApp();
		ActivityManager manager = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo process = new RunningAppProcessInfo("com.lz.cardpay", 1, null);
		// The app is cached from the start, and no task is set.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

		ServiceController<AppStatusService> service = Robolectric.buildService(AppStatusService.class,
				shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		waitFor(() -> shadowOf(notifications).size() == 1);
		service.destroy();
		idle();
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		// With no top task given, a tap on the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
