/*
 * Response with a single PAYURL string beside the inherited code and message.
 */
package com.tordevia.cardpay.bean;

public class RequestOrderBean extends RetCodeAndMsgBean {
	private String PAYURL;
	public String getPAYURL() {
		return PAYURL;
	}
	public void setPAYURL(String pAYURL) {
		PAYURL = pAYURL;
	}
}
