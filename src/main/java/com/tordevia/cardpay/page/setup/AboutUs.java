/*
 * Shows the installed app's version name and, each time the page resumes, tints the title bar with
 * the chosen theme colour.
 */
package com.tordevia.cardpay.page.setup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUs extends BasePageActivity {
	private Context context;
	private RelativeLayout title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_aboutus);
		context = this;
		title = (RelativeLayout) findViewById(R.id.title);
		try {
			// The version comes from the package's own info; if the lookup throws, the version
			// text keeps what the layout gives it.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("版本：V " + version);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The colour is set only after a theme has been chosen; codes 0, 1 and 2 match the rows in
		// ChangeTheme.
		if (SharedPre.getInstance(context).getChange()) {
			switch (SharedPre.getInstance(context).getColor()) {
			case 0:
				title.setBackgroundResource(R.color.defaultcolor);
				break;
			case 1:
				title.setBackgroundResource(R.color.green);
				break;
			case 2:
				title.setBackgroundResource(R.color.red);
				break;
			}
		}
	}
}
