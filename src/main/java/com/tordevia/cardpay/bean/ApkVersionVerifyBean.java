/*
 * Response carrying APKVERSION, APKPATH and MUSTUP as unparsed strings, plus the inherited return
 * code and message.
 */
package com.tordevia.cardpay.bean;

public class ApkVersionVerifyBean extends RetCodeAndMsgBean {
	private String APKVERSION;
	private String APKPATH;
	private String MUSTUP;
	public String getAPKVERSION() {
		return APKVERSION;
	}
	public void setAPKVERSION(String aPKVERSION) {
		APKVERSION = aPKVERSION;
	}
	public String getAPKPATH() {
		return APKPATH;
	}
	public void setAPKPATH(String aPKPATH) {
		APKPATH = aPKPATH;
	}
	public String getMUSTUP() {
		return MUSTUP;
	}
	public void setMUSTUP(String mUSTUP) {
		MUSTUP = mUSTUP;
	}
}
