package com.tordevia.cardpay.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

public class BGABanner extends ViewFlipper {

	public BGABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(List<View> views) {
	}
}
