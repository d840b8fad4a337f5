/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). It takes no money:
 * pay() answers as the SDK does when a payment did not go through (resultStatus 6001, the user left
 * the cashier). Only code among the tests may switch it to paid (system property stubs.billing set to
 * "paid"); then it answers resultStatus 9000 with the order it was given.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		if ("paid".equals(System.getProperty("stubs.billing"))) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
