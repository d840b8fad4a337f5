package com.tordevia.cardpay.page;

import android.app.Activity;

public class MainActivity extends Activity {
	public static final boolean isPrint = false;
	public static String IMSI = "";
	public static String pubKey = "0000";
	public static String transKey;
	public static String temId;
	public static String userId;
	public static String cardNo;
	public static String cardType;
	public static String cardMoney;
	public static String type;
	public static String mMode = "00";
	public static String orderNoForChipRechargePage;
	public static String inputMoneyReForChipRechargePage;
	public static String cardNoForChipRechargePage;
	public static String payType;
	public static boolean isClickCity;
}
