/*
 * Response holding a list of UNION records, each with six strings such as TMONEY and TTIME, on top
 * of the inherited return code and message.
 */
package com.tordevia.cardpay.bean;

import java.util.ArrayList;
import java.util.List;

public class CardConsumeBean extends RetCodeAndMsgBean {
	/**
	 * Starts as an empty list, so a response with no records can still be looped over; the setter
	 * may replace it, even with null.
	 */
	private List<UNION> UNION = new ArrayList<UNION>();
	public List<UNION> getUNION() {
		return UNION;
	}
	public void setUNION(List<UNION> uNION) {
		UNION = uNION;
	}

	public static class UNION {
		private String TNUM;
		private String TMONEY;
		private String TTYPE;
		private String TTER;
		private String TTIME;
		private String APDUS;
		public String getTNUM() {
			return TNUM;
		}
		public void setTNUM(String tNUM) {
			TNUM = tNUM;
		}
		public String getTMONEY() {
			return TMONEY;
		}
		public void setTMONEY(String tMONEY) {
			TMONEY = tMONEY;
		}
		public String getTTYPE() {
			return TTYPE;
		}
		public void setTTYPE(String tTYPE) {
			TTYPE = tTYPE;
		}
		public String getTTER() {
			return TTER;
		}
		public void setTTER(String tTER) {
			TTER = tTER;
		}
		public String getTTIME() {
			return TTIME;
		}
		public void setTTIME(String tTIME) {
			TTIME = tTIME;
		}
		public String getAPDUS() {
			return APDUS;
		}
		public void setAPDUS(String aPDUS) {
			APDUS = aPDUS;
		}
	}
}
