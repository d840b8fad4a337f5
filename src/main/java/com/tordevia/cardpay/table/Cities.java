/*
 * Serializable holder for one city record made of five string fields, each read and written
 * through a plain getter and setter with no checks or defaults.
 */
package com.tordevia.cardpay.table;

import java.io.Serializable;

public class Cities implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable across builds while the set of fields is
	 * unchanged.
	 */
	private static final long serialVersionUID = 8563915753573319012L;
	private String CITYNO;
	private String CNAME;
    private String SCITYCODE;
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
