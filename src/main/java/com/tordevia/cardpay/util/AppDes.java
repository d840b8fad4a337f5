/*
 * Two static helpers: an MD5 digest of UTF-8 text returned as lowercase hex, which
 * UserInfoActivity uses for the SIGN value, and Triple DES encryption in ECB mode returning
 * Base64.
 */
package com.tordevia.cardpay.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 摘要与加密
 */
public class AppDes {

	/**
	 * MD5摘要，返回32位十六进制字符串
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuffer strb = new StringBuffer();
			for (byte b : digest) {
				// Each byte is masked to 0..255 and padded to two lowercase hex digits, so the 16
				// digest bytes always give 32 characters; e.g. byte 0x0A gives "0a".
				strb.append(String.format("%02x", b & 0xff));
			}
			return strb.toString();
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked, so callers need no try block.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 3DES加密（ECB，PKCS5填充），密钥为传输密钥，结果为Base64
	 */
	public static String TripDESencrypt1(String key, String data) throws Exception {
		// DESedeKeySpec uses the first 24 bytes of the UTF-8 key and throws if fewer than 24 are
		// given.
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		// NO_WRAP keeps the Base64 text on one line.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
