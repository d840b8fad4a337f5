/*
 * Hands back the Apache HttpClient library's shared default SSL socket factory unchanged.
 */
package com.tordevia.cardpay.util;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HttpClient使用的HTTPS套接字工厂
 */
public class MySSLSocketFactory {

	public static SSLSocketFactory getSocketFactory() {
		return SSLSocketFactory.getSocketFactory();
	}
}
