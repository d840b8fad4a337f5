/*
 * Holds four strings given to the constructor. There are no setters, so an instance never changes
 * after creation, and it is Serializable so it can be passed whole.
 */
package com.tordevia.cardpay.table;

import java.io.Serializable;

/**
 * 一键测试APDU指令实体类
 */
public class AKeyApdus implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 8846031572299917453L;

	private String apdusXYY;
	private String apdusXF;
	private String time;
	private String timeOverApdusXF;

	public AKeyApdus(String apdusXYY, String apdusXF, String time, String timeOverApdusXF) {
		this.apdusXYY = apdusXYY;
		this.apdusXF = apdusXF;
		this.time = time;
		this.timeOverApdusXF = timeOverApdusXF;
	}

	public String getApdusXYY() {
		return apdusXYY;
	}

	public String getApdusXF() {
		return apdusXF;
	}

	public String getTime() {
		return time;
	}

	public String getTimeOverApdusXF() {
		return timeOverApdusXF;
	}
}
