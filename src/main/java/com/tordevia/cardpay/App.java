package com.tordevia.cardpay;

import android.app.Application;

/**
 * 应用程序
 */
public class App extends Application {

}
