/*
 * Shows toasts by posting them to a Handler on the main looper, so any thread may call it; the
 * toast appears when the main thread runs the post, not during the call.
 */
package com.tordevia.cardpay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息，可在任意线程调用
 */
public class ToastUtils {

	public static void show(Context context, String msg) {
		// The short form uses Toast.LENGTH_SHORT.
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void show(final Context context, final String msg, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}
}
