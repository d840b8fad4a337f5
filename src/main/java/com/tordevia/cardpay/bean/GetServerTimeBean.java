/*
 * Response with SERVERTIME as an unparsed string beside the inherited code and message.
 */
package com.tordevia.cardpay.bean;

public class GetServerTimeBean extends RetCodeAndMsgBean {
	private String SERVERTIME;
	public String getSERVERTIME() {
		return SERVERTIME;
	}
	public void setSERVERTIME(String sERVERTIME) {
		SERVERTIME = sERVERTIME;
	}
}
