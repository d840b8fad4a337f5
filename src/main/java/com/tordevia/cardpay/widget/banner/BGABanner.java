/*
 * A ViewFlipper that holds one page per given view and, once setViews is called, cycles through
 * them every 3000 ms.
 */
package com.tordevia.cardpay.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 轮播图：一次显示一页，每隔几秒自动换到下一页
 */
public class BGABanner extends ViewFlipper {

	public BGABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(List<View> views) {
		// Earlier pages are cleared first, so a repeated call replaces the pages instead of adding
		// to them.
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
		setFlipInterval(3000);
		startFlipping();
	}
}
