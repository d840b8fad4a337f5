package com.tordevia.cardpay.base;

import android.app.Activity;

/**
 * 刷卡页面基类
 */
public class BasePageBackActivity extends Activity {

}
