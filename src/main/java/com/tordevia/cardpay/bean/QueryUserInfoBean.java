/*
 * Response with six string fields, NNAME, NSEX, BIRDAY, NAME, ADDRESS and YCODE, beside the
 * inherited code and message; none of them is parsed or validated here.
 */
package com.tordevia.cardpay.bean;

public class QueryUserInfoBean extends RetCodeAndMsgBean {
	private String NNAME;
	private String NSEX;
	/**
	 * Spelled BIRDAY in the field and its accessors, so the getter is getBIRDAY.
	 */
	private String BIRDAY;
	private String NAME;
	private String ADDRESS;
	private String YCODE;
	public String getNNAME() {
		return NNAME;
	}
	public void setNNAME(String nNAME) {
		NNAME = nNAME;
	}
	public String getNSEX() {
		return NSEX;
	}
	public void setNSEX(String nSEX) {
		NSEX = nSEX;
	}
	public String getBIRDAY() {
		return BIRDAY;
	}
	public void setBIRDAY(String bIRDAY) {
		BIRDAY = bIRDAY;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getYCODE() {
		return YCODE;
	}
	public void setYCODE(String yCODE) {
		YCODE = yCODE;
	}
}
