/*
 * Holds three strings, apdu, dataFlag and retSw, all fixed at construction; no setters exist, and
 * the class is Serializable.
 */
package com.tordevia.cardpay.table;

import java.io.Serializable;

/**
 * 圈存APDU指令实体类
 */
public class ApdusForOut implements Serializable {

	private static final long serialVersionUID = 1540286673317902284L;

	private String apdu;
	private String dataFlag;
	private String retSw;

	public ApdusForOut(String apdu, String dataFlag, String retSw) {
		this.apdu = apdu;
		this.dataFlag = dataFlag;
		this.retSw = retSw;
	}

	public String getApdu() {
		return apdu;
	}

	public String getDataFlag() {
		return dataFlag;
	}

	public String getRetSw() {
		return retSw;
	}
}
