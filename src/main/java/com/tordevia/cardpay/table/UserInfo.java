/*
 * A Serializable bean for one stored user profile: the user id plus six profile strings, each with
 * a getter and setter and no validation. UserInfoActivity reads name, sex, birday, tname, address
 * and ycode in that order into its six fields.
 */
package com.tordevia.cardpay.table;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 2907362184417751346L;

	private String userid;
	/**
	 * name fills the field sent to the server as NNAME.
	 */
	private String name;
	private String sex;
	private String birday;
	/**
	 * tname fills the field sent to the server as NAME.
	 */
	private String tname;
	private String address;
	private String ycode;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirday() {
		return birday;
	}

	public void setBirday(String birday) {
		this.birday = birday;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getYcode() {
		return ycode;
	}

	public void setYcode(String ycode) {
		this.ycode = ycode;
	}
}
