package com.tordevia.cardpay.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

public class KeyboardUtil {

	public KeyboardUtil(Activity activity, Context context, EditText edit) {
	}

	public void showKeyboard() {
	}
}
