/*
 * Caches one order row's views; OrderAdapter stores it as the row tag.
 */
package com.tordevia.cardpay.page;

import android.widget.RelativeLayout;
import android.widget.TextView;

class OrderViewHolder {
	TextView order_no;
	TextView order_moneny, order_orderTime, order_orderState;
	RelativeLayout rlLayout;
}
