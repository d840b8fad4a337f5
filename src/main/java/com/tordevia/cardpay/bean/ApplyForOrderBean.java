/*
 * Order response holding ORDERNO, PAYURL and SIGN as plain strings, next to the inherited return
 * code and message.
 */
package com.tordevia.cardpay.bean;

public class ApplyForOrderBean extends RetCodeAndMsgBean {
	private String ORDERNO;
	private String PAYURL;
	private String SIGN;
	public String getORDERNO() {
		return ORDERNO;
	}
	public void setORDERNO(String oRDERNO) {
		ORDERNO = oRDERNO;
	}
	public String getPAYURL() {
		return PAYURL;
	}
	public void setPAYURL(String pAYURL) {
		PAYURL = pAYURL;
	}
	public String getSIGN() {
		return SIGN;
	}
	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}
}
