/*
 * Serializable holder for a single card number string, set and read without any validation.
 */
package com.tordevia.cardpay.table;

import java.io.Serializable;

/**
 * 补卡卡片卡号实体类
 * 
 */
public class FillCardNos implements Serializable {

	private static final long serialVersionUID = 1725769154506905131L;
	
	private String CARDNO;

	public String getCARDNO() {
		return CARDNO;
	}

	public void setCARDNO(String cARDNO) {
		CARDNO = cARDNO;
	}

}
