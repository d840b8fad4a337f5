/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). It takes no money:
 * pay() always answers as the SDK does when a payment did not go through (resultStatus 6001, the user
 * left the cashier).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
