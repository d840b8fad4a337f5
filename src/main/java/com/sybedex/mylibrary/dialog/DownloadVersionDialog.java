package com.sybedex.mylibrary.dialog;

import android.content.Context;

public class DownloadVersionDialog {

	public void show(Context context, String apkUrl, String title, String apkVersion) {
	}
}
