/*
 * Drives a verification-code button through a countdown: each tick greys and disables it and shows
 * the seconds left with the first two characters in red, and finishing restores the label,
 * clickability and default background.
 */
package com.sybedex.mylibrary.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.lz.cardpay.R;

/**
 * 验证码时间计数器
 */

public class TimeCount extends CountDownTimer {

    private Button getCode;

    public TimeCount(long millisInFuture, long countDownInterval, Button getCode) {
        super(millisInFuture, countDownInterval);
        this.getCode = getCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        getCode.setBackgroundColor(Color.parseColor("#BCBCBC"));
        getCode.setClickable(false);
        // Integer division truncates, so 59500 ms left shows 59.
        getCode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        Spannable spannable = new SpannableString(getCode.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // Characters 0 to 2 are the two digits of "59", but with one digit left ("9秒…") the span
        // also covers 秒.
        spannable.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getCode.setText(spannable);
    }

    @Override
    public void onFinish() {
        getCode.setText("重新获取验证码");
        getCode.setClickable(true);
        getCode.setBackgroundResource(R.color.defaultcolor);
    }
}
