/*
 * Response holding a list of AKEYUNION entries, each with four string fields, on top of the
 * inherited return code and message.
 */
package com.tordevia.cardpay.bean;

import java.util.ArrayList;
import java.util.List;

public class AKeyTestBean extends RetCodeAndMsgBean {
	/**
	 * Starts as an empty list, so callers can iterate it without a null check; the setter can
	 * still replace it, even with null.
	 */
	private List<AKEYUNION> AKEYUNION = new ArrayList<AKEYUNION>();
	public List<AKEYUNION> getAKEYUNION() {
		return AKEYUNION;
	}
	public void setAKEYUNION(List<AKEYUNION> aKEYUNION) {
		AKEYUNION = aKEYUNION;
	}

	public static class AKEYUNION {
		private String APDUSXYY;
		private String APDUSXF;
		private String TIME;
		private String TIMEOVERAPDUSXF;
		public String getAPDUSXYY() {
			return APDUSXYY;
		}
		public void setAPDUSXYY(String aPDUSXYY) {
			APDUSXYY = aPDUSXYY;
		}
		public String getAPDUSXF() {
			return APDUSXF;
		}
		public void setAPDUSXF(String aPDUSXF) {
			APDUSXF = aPDUSXF;
		}
		public String getTIME() {
			return TIME;
		}
		public void setTIME(String tIME) {
			TIME = tIME;
		}
		public String getTIMEOVERAPDUSXF() {
			return TIMEOVERAPDUSXF;
		}
		public void setTIMEOVERAPDUSXF(String tIMEOVERAPDUSXF) {
			TIMEOVERAPDUSXF = tIMEOVERAPDUSXF;
		}
	}
}
