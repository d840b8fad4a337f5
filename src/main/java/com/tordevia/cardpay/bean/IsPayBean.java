/*
 * Response carrying STATE, CARDNO, PAYTIME and SIGN as strings. STATE is not mapped to a fixed set
 * of values here, so callers compare its raw text.
 */
package com.tordevia.cardpay.bean;

public class IsPayBean extends RetCodeAndMsgBean {
	private String STATE;
	private String CARDNO;
	private String PAYTIME;
	private String SIGN;
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	public String getCARDNO() {
		return CARDNO;
	}
	public void setCARDNO(String cARDNO) {
		CARDNO = cARDNO;
	}
	public String getPAYTIME() {
		return PAYTIME;
	}
	public void setPAYTIME(String pAYTIME) {
		PAYTIME = pAYTIME;
	}
	public String getSIGN() {
		return SIGN;
	}
	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}
}
