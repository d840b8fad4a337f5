/*
 * Response whose PUBKEY MainActivity stores when RETCODE is "9000".
 */
package com.tordevia.cardpay.bean;

public class GetPubkeyBean extends RetCodeAndMsgBean {
	private String PUBKEY;
	public String getPUBKEY() {
		return PUBKEY;
	}
	public void setPUBKEY(String pUBKEY) {
		PUBKEY = pUBKEY;
	}
}
