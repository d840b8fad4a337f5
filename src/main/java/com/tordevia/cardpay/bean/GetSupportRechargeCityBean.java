/*
 * Response listing supported cities, each with five string fields; COUNT is kept as given and is
 * not derived from the list size.
 */
package com.tordevia.cardpay.bean;

import java.util.ArrayList;
import java.util.List;

public class GetSupportRechargeCityBean extends RetCodeAndMsgBean {
	private String COUNT;
	private List<CITIES> CITIES = new ArrayList<CITIES>();
	public String getCOUNT() {
		return COUNT;
	}
	public void setCOUNT(String cOUNT) {
		COUNT = cOUNT;
	}
	/**
	 * There is no setter for the list, so it stays the initial ArrayList and anything filling it
	 * must add to the list returned here; MainActivity reads it only when RETCODE is "9000".
	 */
	public List<CITIES> getCITIES() {
		return CITIES;
	}

	public static class CITIES {
		private String CITYNO;
		private String SCITYCODE;
		private String CNAME;
		private String CPINYIN;
		private String CCAPITAL;
		public String getCITYNO() {
			return CITYNO;
		}
		public void setCITYNO(String cITYNO) {
			CITYNO = cITYNO;
		}
		public String getSCITYCODE() {
			return SCITYCODE;
		}
		public void setSCITYCODE(String sCITYCODE) {
			SCITYCODE = sCITYCODE;
		}
		public String getCNAME() {
			return CNAME;
		}
		public void setCNAME(String cNAME) {
			CNAME = cNAME;
		}
		public String getCPINYIN() {
			return CPINYIN;
		}
		public void setCPINYIN(String cPINYIN) {
			CPINYIN = cPINYIN;
		}
		public String getCCAPITAL() {
			return CCAPITAL;
		}
		public void setCCAPITAL(String cCAPITAL) {
			CCAPITAL = cCAPITAL;
		}
	}
}
