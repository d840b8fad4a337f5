/*
 * Response with a COUNT string and a list of UNIT entries, each holding NAME, ADDRESS and OPENTIME
 * strings.
 */
package com.tordevia.cardpay.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUnitBean extends RetCodeAndMsgBean {
	private String COUNT;
	private List<UNIT> Unit = new ArrayList<UNIT>();
	public String getCOUNT() {
		return COUNT;
	}
	public void setCOUNT(String cOUNT) {
		COUNT = cOUNT;
	}
	public List<UNIT> getUnit() {
		return Unit;
	}
	public void setUnit(List<UNIT> unit) {
		Unit = unit;
	}

	/**
	 * Only this nested entry is Serializable, so a single entry can go into an Intent or Bundle
	 * while the outer response cannot.
	 */
	public static class UNIT implements Serializable {
		private static final long serialVersionUID = 1L;
		private String NAME;
		private String ADDRESS;
		private String OPENTIME;
		public String getNAME() {
			return NAME;
		}
		public void setNAME(String nAME) {
			NAME = nAME;
		}
		public String getADDRESS() {
			return ADDRESS;
		}
		public void setADDRESS(String aDDRESS) {
			ADDRESS = aDDRESS;
		}
		public String getOPENTIME() {
			return OPENTIME;
		}
		public void setOPENTIME(String oPENTIME) {
			OPENTIME = oPENTIME;
		}
	}
}
