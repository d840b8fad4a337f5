/*
 * Response carrying a list of APDUS steps, each with APDU, APDU_TYPE, ISHEX and STEP strings.
 */
package com.tordevia.cardpay.bean;

import java.util.ArrayList;
import java.util.List;

public class ReadCardBean extends RetCodeAndMsgBean {
	/**
	 * Empty by default. This class never reorders the list by STEP, which is just another string
	 * field.
	 */
	private List<APDUS> APDUS = new ArrayList<APDUS>();
	public List<APDUS> getAPDUS() {
		return APDUS;
	}
	public void setAPDUS(List<APDUS> aPDUS) {
		APDUS = aPDUS;
	}

	public static class APDUS {
		private String APDU;
		private String APDU_TYPE;
		private String ISHEX;
		private String STEP;
		public String getAPDU() {
			return APDU;
		}
		public void setAPDU(String aPDU) {
			APDU = aPDU;
		}
		public String getAPDU_TYPE() {
			return APDU_TYPE;
		}
		public void setAPDU_TYPE(String aPDU_TYPE) {
			APDU_TYPE = aPDU_TYPE;
		}
		public String getISHEX() {
			return ISHEX;
		}
		public void setISHEX(String iSHEX) {
			ISHEX = iSHEX;
		}
		public String getSTEP() {
			return STEP;
		}
		public void setSTEP(String sTEP) {
			STEP = sTEP;
		}
	}
}
