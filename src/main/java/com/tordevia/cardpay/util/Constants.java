/*
 * Holds fixed values shared across the app: a city number and an app identifier.
 */
package com.tordevia.cardpay.util;

public class Constants {

	public static final String CITY_NO = "04206570";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
