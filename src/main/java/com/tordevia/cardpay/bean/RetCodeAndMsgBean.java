/*
 * Parent of the response beans, holding RETCODE and RETMSG strings; MainActivity treats RETCODE
 * "9000" as success.
 */
package com.tordevia.cardpay.bean;

/**
 * 响应报文头部：返回码和返回信息
 */
public class RetCodeAndMsgBean {
	private String RETCODE;
	private String RETMSG;
	public String getRETCODE() {
		return RETCODE;
	}
	public void setRETCODE(String rETCODE) {
		RETCODE = rETCODE;
	}
	public String getRETMSG() {
		return RETMSG;
	}
	public void setRETMSG(String rETMSG) {
		RETMSG = rETMSG;
	}
}
