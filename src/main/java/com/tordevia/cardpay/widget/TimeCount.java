/*
 * Runs a countdown on a button. While the timer runs, each tick greys the button, blocks clicks
 * and shows the whole seconds left, with the first two characters in red. When the timer ends, the
 * text is reset, clicks are enabled again and the default background returns. Counting begins only
 * when the caller invokes start(), which comes from CountDownTimer.
 */
package com.tordevia.cardpay.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.lz.cardpay.R;

/**
 * 获取验证码按钮的倒计时
 */
public class TimeCount extends CountDownTimer
{
    /**
     * 需要倒计时的button
     */
    private Button getCode;

    /**
     * 构造函数
     *
     * @param millisInFuture 持续时间
     * @param countDownInterval 间隔时间
     * @param getCode 需要倒计时的button
     */
    public TimeCount(long millisInFuture, long countDownInterval, Button getCode)
    {
        super(millisInFuture, countDownInterval);
        this.getCode = getCode;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        getCode.setBackgroundColor(Color.parseColor("#BCBCBC"));
        getCode.setClickable(false);
        // Integer division truncates, so 59,500 ms left shows 59.
        getCode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        Spannable span = new SpannableString(getCode.getText().toString());
        // The red span covers characters 0 and 1. With 9 seconds left, that is the digit and the
        // character after it.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getCode.setText(span);
    }

    @Override
    public void onFinish()
    {
        getCode.setText("重新获取验证码");
        getCode.setClickable(true);
        getCode.setBackgroundResource(R.color.defaultcolor);
    }
}
