/*
 * Turns the pay_result extra that reaches onActivityResult into a message in result_msg for
 * subclasses to read; subclasses supply how the plugin starts and how text is shown.
 */
package com.tordevia.cardpay.base;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tordevia.cardpay.util.ToastUtils;

/**
 * 支付页面基类，接收银联支付控件返回的结果
 */
public abstract class BasePayActivity extends Activity {

	protected String result_msg = "";

	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mode);

	public abstract void updateTextView(TextView tv);

	public void showToast(String msg) {
		ToastUtils.show(this, msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared first, so a result with no extras or an unknown value leaves "" instead of the
		// previous message; requestCode and resultCode are not checked.
		result_msg = "";
		if (data == null || data.getExtras() == null) {
			return;
		}
		// 银联支付控件返回 success、fail、cancel
		String payResult = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(payResult)) {
			result_msg = "支付成功！";
		} else if ("fail".equalsIgnoreCase(payResult)) {
			result_msg = "支付失败！";
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			result_msg = "用户取消了支付";
		}
	}
}
