/*
 * Response whose TKEY MainActivity keeps as transKey when RETCODE is "9000".
 */
package com.tordevia.cardpay.bean;

public class GetTKeyBean extends RetCodeAndMsgBean {
	private String TKEY;
	public String getTKEY() {
		return TKEY;
	}
	public void setTKEY(String tKEY) {
		TKEY = tKEY;
	}
}
