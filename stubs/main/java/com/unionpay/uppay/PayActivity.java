/*
 * Stand-in for the UnionPay SDK's payment screen (a billing service, not rebuilt here). It takes no
 * money: it finishes at once with "pay_result" "fail". Only code among the tests may switch it to
 * paid (system property stubs.billing set to "paid"); then it finishes with "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = "paid".equals(System.getProperty("stubs.billing")) ? "success" : "fail";
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
