/*
 * Serializable holder for one card transaction's four string fields, so a whole record can travel
 * in an Intent extra or Bundle.
 */
package com.tordevia.cardpay.bean;

import java.io.Serializable;

/**
 * 卡片交易记录
 */
public class Consume implements Serializable {

	/**
	 * The fixed id keeps earlier serialized records readable after compatible changes; changing it
	 * makes old data fail to deserialize.
	 */
	private static final long serialVersionUID = 5208734511384427091L;

	private String transImei;
	private String transMoney;
	private String transTime;
	private String transType;

	public String getTransImei() {
		return transImei;
	}

	public void setTransImei(String transImei) {
		this.transImei = transImei;
	}

	public String getTransMoney() {
		return transMoney;
	}

	public void setTransMoney(String transMoney) {
		this.transMoney = transMoney;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}
}
