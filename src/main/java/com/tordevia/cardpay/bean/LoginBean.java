/*
 * Response with USERID, TEMINALID, SIGN and TESTOVERFLAG strings. TEMINALID is spelled that way in
 * the field and in its accessors, so renaming it changes the public getter and setter names.
 */
package com.tordevia.cardpay.bean;

public class LoginBean extends RetCodeAndMsgBean {
	private String USERID;
	private String TEMINALID;
	private String SIGN;
	private String TESTOVERFLAG;
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	public String getTEMINALID() {
		return TEMINALID;
	}
	public void setTEMINALID(String tEMINALID) {
		TEMINALID = tEMINALID;
	}
	public String getSIGN() {
		return SIGN;
	}
	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}
	public String getTESTOVERFLAG() {
		return TESTOVERFLAG;
	}
	public void setTESTOVERFLAG(String tESTOVERFLAG) {
		TESTOVERFLAG = tESTOVERFLAG;
	}
}
