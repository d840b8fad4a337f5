/*
 * Validates input with regular expressions; String.matches requires the whole string to match each
 * pattern.
 */
package com.tordevia.cardpay.util;

/**
 * 输入校验
 */
public class ClassPathResource {

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// E.g. 13800000001 passes: a 1, then 3 (within 3-9), then nine more digits.
		return mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 密码只含字母和数字
	 */
	public static boolean isPasswordOK(String password) {
		return password.matches("[A-Za-z0-9]+");
	}

	/**
	 * 密码须由数字和字母组合组成
	 */
	public static boolean checkPass(String password) {
		// Requires at least one digit and one letter anywhere; other characters are not checked by
		// this method.
		return password.matches(".*[0-9].*") && password.matches(".*[A-Za-z].*");
	}
}
