/*
 * Stand-in for the UnionPay SDK's payment screen (a billing service, not rebuilt here).
 */
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {

}
