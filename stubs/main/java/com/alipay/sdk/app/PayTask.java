/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "";
	}
}
