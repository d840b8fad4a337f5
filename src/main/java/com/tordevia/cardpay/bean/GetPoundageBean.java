/*
 * Response returning POUNDAGE as an unparsed string, plus the return code and message.
 */
package com.tordevia.cardpay.bean;

public class GetPoundageBean extends RetCodeAndMsgBean {
	private String POUNDAGE;
	public String getPOUNDAGE() {
		return POUNDAGE;
	}
	public void setPOUNDAGE(String pOUNDAGE) {
		POUNDAGE = pOUNDAGE;
	}
}
