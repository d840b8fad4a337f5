/*
 * Posts an XML request, built from name and value arrays, to a fixed service URL and returns the
 * response body as one string. getReString asks Dom4jUtil for an xmlMobile document and appends an
 * <md5> block holding AppDes.MD5 of that XML. It sends the result through a client from
 * getCustomClient. A failure while sending or reading yields an empty string.
 */
package com.tordevia.cardpay.util;

import com.tordevia.cardpay.page.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpsUtil {

	/**
	 * Public and not final, so other code can repoint getReString before calling it.
	 */
	public static String URL = "https://cardservice.example/jnnfc/web/ServiceServlet1";

	public static HttpClient getCustomClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		// With expect-continue on, the client sends the headers first and waits for the server's
		// 100 Continue before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);

		SchemeRegistry schReg = new SchemeRegistry();
		// 设置连接管理器的超时
		ConnManagerParams.setTimeout(params, 8000l);
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		// 设置socket超时
		HttpConnectionParams.setSoTimeout(params, 8000);

		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
		schReg.register(new Scheme("https", MySSLSocketFactory.getSocketFactory(),443));
		// ThreadSafeClientConnManager pools connections for both registered schemes, port 80 for
		// http and 443 for https.
		ClientConnectionManager connMgr = new ThreadSafeClientConnManager(params,schReg);
		return new DefaultHttpClient(connMgr, params);
	}

	/**
	 * 
	 * @param names
	 *            /节点名称
	 * @param values
	 *            /节点值
	 * @return /返回xmlMobile文档
	 */
	public static String getReString(String[] names, Object[] values) {

		Dom4jUtil util_send = null;
		try {
			// 根据传参产生归集xml
			util_send = new Dom4jUtil();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		StringBuffer sBuffer = new StringBuffer();// 用于承接返回值的

		String xml_send = util_send.createDocument(names, values);// 用于承接归集后的xml

		StringBuffer strb = new StringBuffer();
		strb.append(xml_send);
		strb.append("<md5>");
		// The digest covers the XML exactly as sent, unlike Client.sendData, which hashes the
		// URL-encoded text.
		strb.append(AppDes.MD5(xml_send));
		strb.append("</md5>");
		xml_send = strb.toString();

		if (MainActivity.isPrint)
			System.out.println("发送xml：：：" + xml_send);

		HttpPost httpPost = new HttpPost(URL);
		HttpClient httpClient = HttpsUtil.getCustomClient();
		// These keys set the same 5 and 8 second values that getCustomClient already placed in
		// params.
		httpClient.getParams().setParameter("http.connection.timeout", 5000);
		httpClient.getParams().setParameter("http.socket.timeout", 8000);
		BufferedReader reader = null;

		try {
			StringEntity se = new StringEntity(xml_send, HTTP.UTF_8);
			httpPost.setEntity(se);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse != null) {
				StatusLine statusLine = httpResponse.getStatusLine();
				// A non-200 status leaves sBuffer empty, so the method returns an empty string, as
				// it does on failure.
				if (statusLine != null && statusLine.getStatusCode() == HttpStatus.SC_OK) {
					String line = "";
					try {
						reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
						// readLine drops line breaks, so a multi-line body comes back joined into
						// one line.
						while ((line = reader.readLine()) != null) {
							sBuffer.append(line);
						}
					} catch (Exception e) {
						if(MainActivity.isPrint)
						System.out.print(e.toString());
						return "";
					} finally {
						if (reader != null)
							reader.close();
					}
				}
			}

		} catch (Exception e) {
			if(MainActivity.isPrint)
			System.out.println(e.toString());
			return "";
		}
		if(MainActivity.isPrint)
		System.out.println("返回xml：：：" + sBuffer.toString());
		return sBuffer.toString();
	}

}
