/*
 * Has the same five unchecked string properties as News but is a separate type, so the two are not
 * interchangeable; a new instance has every property null.
 */
package com.tordevia.cardpay.table;

import java.io.Serializable;

/**
 * 公告实体类
 */
public class Notice implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 3812440192275106415L;

	private String uuid;
	private String title;
	private String createTime;
	private String url;
	private String state;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
