/*
 * Serializable order record in camelCase. Its eleven string fields match the ORDER entries of
 * QueryOrderBean name for name, so a response entry can be copied into it field by field and
 * passed between pages as one object.
 */
package com.tordevia.cardpay.bean;

import java.io.Serializable;

/**
 * 充值订单
 */
public class Order implements Serializable {

	/**
	 * The fixed id keeps serialized orders readable. Adding a field stays compatible, but changing
	 * a field's type or the id breaks deserialization of older data.
	 */
	private static final long serialVersionUID = 7350113265982740021L;

	private String orderNo;
	/**
	 * Money and fee are strings, so they must be parsed before any sum; adding "10.00" and "0.50"
	 * as strings gives "10.000.50".
	 */
	private String orderMoney;
	private String poundage;
	private String cardNo;
	private String orderTime;
	private String payTime;
	private String finishTime;
	private String orderState;
	private String orderType;
	private String cityNo;
	private String payType;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getPoundage() {
		return poundage;
	}

	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getCityNo() {
		return cityNo;
	}

	public void setCityNo(String cityNo) {
		this.cityNo = cityNo;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
