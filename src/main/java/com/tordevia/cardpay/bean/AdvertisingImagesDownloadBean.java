/*
 * Response with an IMGCOUNT string and an IMGS array; the count is kept as given and never checked
 * against the array length.
 */
package com.tordevia.cardpay.bean;

public class AdvertisingImagesDownloadBean extends RetCodeAndMsgBean {
	private String IMGCOUNT;
	private String[] IMGS;
	public String getIMGCOUNT() {
		return IMGCOUNT;
	}
	public void setIMGCOUNT(String iMGCOUNT) {
		IMGCOUNT = iMGCOUNT;
	}
	public String[] getIMGS() {
		return IMGS;
	}
	public void setIMGS(String[] iMGS) {
		IMGS = iMGS;
	}
}
