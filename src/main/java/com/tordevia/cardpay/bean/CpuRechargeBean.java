/*
 * Response for a recharge step. It holds STEP, QMONEY, HMONEY, SERNO and SIGN strings, plus an
 * OUTAPDU block that contains a LASTAPDU string and a list of APDU entries.
 */
package com.tordevia.cardpay.bean;

import java.util.ArrayList;
import java.util.List;

public class CpuRechargeBean extends RetCodeAndMsgBean {
	private String STEP;
	private String QMONEY;
	private String HMONEY;
	private String SERNO;
	private String SIGN;
	public String getSTEP() {
		return STEP;
	}
	public void setSTEP(String sTEP) {
		STEP = sTEP;
	}
	public String getQMONEY() {
		return QMONEY;
	}
	public void setQMONEY(String qMONEY) {
		QMONEY = qMONEY;
	}
	public String getHMONEY() {
		return HMONEY;
	}
	public void setHMONEY(String hMONEY) {
		HMONEY = hMONEY;
	}
	public String getSERNO() {
		return SERNO;
	}
	public void setSERNO(String sERNO) {
		SERNO = sERNO;
	}
	public String getSIGN() {
		return SIGN;
	}
	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}

	/**
	 * Unlike the lists, this field has no initializer, so it is null until set; callers must check
	 * it before reaching the nested APDU list.
	 */
	private OUTAPDU OUTAPDU;
	public OUTAPDU getOUTAPDU() {
		return OUTAPDU;
	}
	public void setOUTAPDU(OUTAPDU oUTAPDU) {
		OUTAPDU = oUTAPDU;
	}

	public static class OUTAPDU {
		private String LASTAPDU;
		/**
		 * Empty by default, so looping over an OUTAPDU with no entries does nothing.
		 */
		private List<APDU> APDU = new ArrayList<APDU>();
		public String getLASTAPDU() {
			return LASTAPDU;
		}
		public void setLASTAPDU(String lASTAPDU) {
			LASTAPDU = lASTAPDU;
		}
		public List<APDU> getAPDU() {
			return APDU;
		}
		public void setAPDU(List<APDU> aPDU) {
			APDU = aPDU;
		}

		/**
		 * Each entry pairs APDUDATA with ENCFLAG, DATAFLAG and RETSW strings; none of them is
		 * interpreted in this class.
		 */
		public static class APDU {
			private String APDUDATA;
			private String ENCFLAG;
			private String DATAFLAG;
			private String RETSW;
			public String getAPDUDATA() {
				return APDUDATA;
			}
			public void setAPDUDATA(String aPDUDATA) {
				APDUDATA = aPDUDATA;
			}
			public String getENCFLAG() {
				return ENCFLAG;
			}
			public void setENCFLAG(String eNCFLAG) {
				ENCFLAG = eNCFLAG;
			}
			public String getDATAFLAG() {
				return DATAFLAG;
			}
			public void setDATAFLAG(String dATAFLAG) {
				DATAFLAG = dATAFLAG;
			}
			public String getRETSW() {
				return RETSW;
			}
			public void setRETSW(String rETSW) {
				RETSW = rETSW;
			}
		}
	}
}
