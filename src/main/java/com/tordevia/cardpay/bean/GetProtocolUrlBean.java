/*
 * Response with one XYURL string plus the inherited code and message.
 */
package com.tordevia.cardpay.bean;

public class GetProtocolUrlBean extends RetCodeAndMsgBean {
	private String XYURL;
	public String getXYURL() {
		return XYURL;
	}
	public void setXYURL(String xYURL) {
		XYURL = xYURL;
	}
}
