/*
 * Dialog in the wait_dialog style that shows the pub_dialog_loading layout with a message given by
 * the caller.
 */
package com.tordevia.cardpay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lz.cardpay.R;

/**
 * 加载提示框
 */
public class LoadingDialog extends Dialog {
	private String msg;

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.wait_dialog);
		// The text is kept here because the views exist only after onCreate, which runs when the
		// dialog is first shown.
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_dialog_loading);
		((TextView) findViewById(R.id.txt_wait)).setText(msg);
	}
}
