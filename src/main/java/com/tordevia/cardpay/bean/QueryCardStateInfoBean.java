/*
 * Card-state response with nine string fields, among them CTYPE, CSTATE, ISCPU and three MONEY
 * values, beside the inherited return code and message.
 */
package com.tordevia.cardpay.bean;

public class QueryCardStateInfoBean extends RetCodeAndMsgBean {
	private String CTYPE;
	/**
	 * Money values arrive as text, so compare them only after parsing; as strings, "100" sorts
	 * before "20".
	 */
	private String CMONEY;
	private String CSTATE;
	private String WCALLOWED;
	private String CREASON;
	private String LCMONEY;
	private String UCMONEY;
	/**
	 * ISCPU is a string, not a boolean, so checks must compare its text and treat null as unset.
	 */
	private String ISCPU;
	private String SIGN;
	public String getCTYPE() {
		return CTYPE;
	}
	public void setCTYPE(String cTYPE) {
		CTYPE = cTYPE;
	}
	public String getCMONEY() {
		return CMONEY;
	}
	public void setCMONEY(String cMONEY) {
		CMONEY = cMONEY;
	}
	public String getCSTATE() {
		return CSTATE;
	}
	public void setCSTATE(String cSTATE) {
		CSTATE = cSTATE;
	}
	public String getWCALLOWED() {
		return WCALLOWED;
	}
	public void setWCALLOWED(String wCALLOWED) {
		WCALLOWED = wCALLOWED;
	}
	public String getCREASON() {
		return CREASON;
	}
	public void setCREASON(String cREASON) {
		CREASON = cREASON;
	}
	public String getLCMONEY() {
		return LCMONEY;
	}
	public void setLCMONEY(String lCMONEY) {
		LCMONEY = lCMONEY;
	}
	public String getUCMONEY() {
		return UCMONEY;
	}
	public void setUCMONEY(String uCMONEY) {
		UCMONEY = uCMONEY;
	}
	public String getISCPU() {
		return ISCPU;
	}
	public void setISCPU(String iSCPU) {
		ISCPU = iSCPU;
	}
	public String getSIGN() {
		return SIGN;
	}
	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}
}
