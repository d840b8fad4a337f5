/*
 * Response with a COUNT string and a NOTICE list whose items have the same four strings as the
 * news items: UUID, TITLE, URL and CREATETIME.
 */
package com.tordevia.cardpay.bean;

import java.util.ArrayList;
import java.util.List;

public class NoticeBean extends RetCodeAndMsgBean {
	private String COUNT;
	/**
	 * Starts empty, so MainActivity can loop over getNOTICE without a null check; each UUID
	 * decides whether a notice is new.
	 */
	private List<NOTICE> NOTICE = new ArrayList<NOTICE>();
	public String getCOUNT() {
		return COUNT;
	}
	public void setCOUNT(String cOUNT) {
		COUNT = cOUNT;
	}
	public List<NOTICE> getNOTICE() {
		return NOTICE;
	}
	public void setNOTICE(List<NOTICE> nOTICE) {
		NOTICE = nOTICE;
	}

	public static class NOTICE {
		private String UUID;
		private String TITLE;
		private String URL;
		private String CREATETIME;
		public String getUUID() {
			return UUID;
		}
		public void setUUID(String uUID) {
			UUID = uUID;
		}
		public String getTITLE() {
			return TITLE;
		}
		public void setTITLE(String tITLE) {
			TITLE = tITLE;
		}
		public String getURL() {
			return URL;
		}
		public void setURL(String uRL) {
			URL = uRL;
		}
		public String getCREATETIME() {
			return CREATETIME;
		}
		public void setCREATETIME(String cREATETIME) {
			CREATETIME = cREATETIME;
		}
	}
}
