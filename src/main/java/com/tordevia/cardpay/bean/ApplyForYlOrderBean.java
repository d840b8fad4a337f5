/*
 * Same shape as ApplyForOrderBean, but with PAYTN in place of PAYURL; every field is a plain
 * string.
 */
package com.tordevia.cardpay.bean;

public class ApplyForYlOrderBean extends RetCodeAndMsgBean {
	private String ORDERNO;
	private String PAYTN;
	private String SIGN;
	public String getORDERNO() {
		return ORDERNO;
	}
	public void setORDERNO(String oRDERNO) {
		ORDERNO = oRDERNO;
	}
	public String getPAYTN() {
		return PAYTN;
	}
	public void setPAYTN(String pAYTN) {
		PAYTN = pAYTN;
	}
	public String getSIGN() {
		return SIGN;
	}
	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}
}
