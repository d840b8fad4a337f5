/*
 * Gives subclasses a short toast and one modal progress dialog, held in a single field so a new
 * dialog replaces the old one.
 */
package com.sybedex.mylibrary.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * 页面基类：提示信息与等待框
 */
public class ComBaseActivity extends Activity {
	private ProgressDialog progressDialog;

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showDialog(String msg) {
		// Dismissing first keeps at most one dialog open; without it a second call would leave the
		// earlier dialog on screen with no reference left to close it.
		removeDialog();
		progressDialog = ProgressDialog.show(this, null, msg);
	}

	public void removeDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
