/*
 * Sets the process-wide default socket factory of HttpsURLConnection to the default SSLContext's
 * factory; it affects connections created after the call.
 */
package com.tordevia.cardpay.util;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTPS连接的证书校验
 */
public class SslUtils {

	/**
	 * 不忽略证书：HTTPS连接使用系统默认的证书校验
	 */
	public static void noIgnoreSsl() throws Exception {
		HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
	}
}
