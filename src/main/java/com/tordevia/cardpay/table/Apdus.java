/*
 * A mutable Serializable holder for four strings, filled either by the four-argument constructor
 * or by the setters after the empty one.
 */
package com.tordevia.cardpay.table;

import java.io.Serializable;

/**
 * 读卡APDU指令实体类
 */
public class Apdus implements Serializable {

	private static final long serialVersionUID = 6127459013822164577L;

	private String apdu;
	private String apdu_type;
	/**
	 * ishex and step are plain strings; nothing here checks their content.
	 */
	private String ishex;
	private String step;

	/**
	 * This constructor leaves every field null until the setters run.
	 */
	public Apdus() {
	}

	public Apdus(String apdu, String apdu_type, String ishex, String step) {
		this.apdu = apdu;
		this.apdu_type = apdu_type;
		this.ishex = ishex;
		this.step = step;
	}

	public String getApdu() {
		return apdu;
	}

	public void setApdu(String apdu) {
		this.apdu = apdu;
	}

	public String getApdu_type() {
		return apdu_type;
	}

	public void setApdu_type(String apdu_type) {
		this.apdu_type = apdu_type;
	}

	public String getIshex() {
		return ishex;
	}

	public void setIshex(String ishex) {
		this.ishex = ishex;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}
}
