/*
 * Order query response with ORDERCOUNT and ORDERAllCOUNT strings and a list of ORDER entries whose
 * eleven fields match Order's fields, written in upper case.
 */
package com.tordevia.cardpay.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderBean extends RetCodeAndMsgBean {
	private String ORDERCOUNT;
	/**
	 * The mixed case also appears in the getter and setter, so code looking for getORDERALLCOUNT
	 * will not find it.
	 */
	private String ORDERAllCOUNT;
	/**
	 * Empty by default, so a response with no orders can be looped over without a null check;
	 * neither count string is compared with the list size.
	 */
	private List<ORDER> ORDER = new ArrayList<ORDER>();
	public String getORDERCOUNT() {
		return ORDERCOUNT;
	}
	public void setORDERCOUNT(String oRDERCOUNT) {
		ORDERCOUNT = oRDERCOUNT;
	}
	public String getORDERAllCOUNT() {
		return ORDERAllCOUNT;
	}
	public void setORDERAllCOUNT(String oRDERAllCOUNT) {
		ORDERAllCOUNT = oRDERAllCOUNT;
	}
	public List<ORDER> getORDER() {
		return ORDER;
	}
	public void setORDER(List<ORDER> oRDER) {
		ORDER = oRDER;
	}

	/**
	 * Field names equal Order's names upper-cased, for example ORDERNO to orderNo and PAYTYPE to
	 * payType, so copying between the two is one-to-one.
	 */
	public static class ORDER {
		private String ORDERNO;
		/**
		 * As in Order, the money fields are strings and need parsing before any arithmetic.
		 */
		private String ORDERMONEY;
		private String POUNDAGE;
		private String CARDNO;
		private String ORDERTIME;
		private String PAYTIME;
		private String FINISHTIME;
		private String ORDERSTATE;
		private String ORDERTYPE;
		private String CITYNO;
		private String PAYTYPE;
		public String getORDERNO() {
			return ORDERNO;
		}
		public void setORDERNO(String oRDERNO) {
			ORDERNO = oRDERNO;
		}
		public String getORDERMONEY() {
			return ORDERMONEY;
		}
		public void setORDERMONEY(String oRDERMONEY) {
			ORDERMONEY = oRDERMONEY;
		}
		public String getPOUNDAGE() {
			return POUNDAGE;
		}
		public void setPOUNDAGE(String pOUNDAGE) {
			POUNDAGE = pOUNDAGE;
		}
		public String getCARDNO() {
			return CARDNO;
		}
		public void setCARDNO(String cARDNO) {
			CARDNO = cARDNO;
		}
		public String getORDERTIME() {
			return ORDERTIME;
		}
		public void setORDERTIME(String oRDERTIME) {
			ORDERTIME = oRDERTIME;
		}
		public String getPAYTIME() {
			return PAYTIME;
		}
		public void setPAYTIME(String pAYTIME) {
			PAYTIME = pAYTIME;
		}
		public String getFINISHTIME() {
			return FINISHTIME;
		}
		public void setFINISHTIME(String fINISHTIME) {
			FINISHTIME = fINISHTIME;
		}
		public String getORDERSTATE() {
			return ORDERSTATE;
		}
		public void setORDERSTATE(String oRDERSTATE) {
			ORDERSTATE = oRDERSTATE;
		}
		public String getORDERTYPE() {
			return ORDERTYPE;
		}
		public void setORDERTYPE(String oRDERTYPE) {
			ORDERTYPE = oRDERTYPE;
		}
		public String getCITYNO() {
			return CITYNO;
		}
		public void setCITYNO(String cITYNO) {
			CITYNO = cITYNO;
		}
		public String getPAYTYPE() {
			return PAYTYPE;
		}
		public void setPAYTYPE(String pAYTYPE) {
			PAYTYPE = pAYTYPE;
		}
	}
}
