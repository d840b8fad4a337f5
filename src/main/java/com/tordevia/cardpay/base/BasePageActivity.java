package com.tordevia.cardpay.base;

import android.app.Activity;

/**
 * 普通页面基类
 */
public class BasePageActivity extends Activity {

}
