/*
 * Stand-in for the UnionPay SDK's payment screen (a billing service, not rebuilt here). It takes no
 * money: it always finishes at once with "pay_result" "fail".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		finish();
	}
}
