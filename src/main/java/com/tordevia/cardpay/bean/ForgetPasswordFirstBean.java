/*
 * Response with a RANDOM string beside the inherited return code and message.
 */
package com.tordevia.cardpay.bean;

public class ForgetPasswordFirstBean extends RetCodeAndMsgBean {
	private String RANDOM;
	public String getRANDOM() {
		return RANDOM;
	}
	public void setRANDOM(String rANDOM) {
		RANDOM = rANDOM;
	}
}
