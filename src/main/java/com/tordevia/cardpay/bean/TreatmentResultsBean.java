/*
 * Response returning only a CARDNO string beside the inherited code and message.
 */
package com.tordevia.cardpay.bean;

public class TreatmentResultsBean extends RetCodeAndMsgBean {
	private String CARDNO;
	public String getCARDNO() {
		return CARDNO;
	}
	public void setCARDNO(String cARDNO) {
		CARDNO = cARDNO;
	}
}
