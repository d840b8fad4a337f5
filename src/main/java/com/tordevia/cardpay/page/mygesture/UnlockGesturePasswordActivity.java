package com.tordevia.cardpay.page.mygesture;

import android.app.Activity;

/**
 * 手势密码解锁页面
 */
public class UnlockGesturePasswordActivity extends Activity {

}
