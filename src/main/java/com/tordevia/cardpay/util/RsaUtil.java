/*
 * Builds an RSA public key from Base64 text and encrypts strings with it, giving Base64 output.
 */
package com.tordevia.cardpay.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class RsaUtil {

	/**
	 * 由Base64编码的公钥文本得到公钥
	 */
	public static RSAPublicKey getPublicKey(String publicKey) throws Exception {
		byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
		// X509EncodedKeySpec expects the DER SubjectPublicKeyInfo encoding of the key.
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
		return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);
	}

	/**
	 * 公钥加密，结果为Base64
	 */
	public static String encrypt(RSAPublicKey publicKey, String data) throws Exception {
		// PKCS1 padding limits one call to the key size in bytes minus 11; e.g. a 1024-bit key
		// takes at most 117 bytes of UTF-8 data.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// Base64.DEFAULT breaks the output into lines, unlike NO_WRAP in AppDes.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
	}
}
