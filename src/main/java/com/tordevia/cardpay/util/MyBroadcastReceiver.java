/*
 * Shows a long toast on each received broadcast, saying whether the network is connected or
 * disconnected according to ConnectionDetector.isConnection for the given context.
 */
package com.tordevia.cardpay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * @ClassName: MyBroadcastReceiver
 * @Description: 网络广播 返回网络连接状态提示
 */
public class MyBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (ConnectionDetector.isConnection(context))
		{

			Toast.makeText(context, "网络已连接", Toast.LENGTH_LONG).show();

		} else
		{

			Toast.makeText(context, "网络已断开，请检查", Toast.LENGTH_LONG).show();
		}
	}

}
