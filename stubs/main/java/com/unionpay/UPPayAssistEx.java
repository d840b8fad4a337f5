/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx (a billing service, not rebuilt here): it opens the
 * payment screen it is given for a result, with the transaction number and mode, as the SDK does.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode), 10);
		return 0;
	}
}
