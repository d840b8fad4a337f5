/*
 * Converts a terminal id into a padded reader id and groups APDU steps by set number. getSerial
 * lists the distinct set numbers, each the last character of a STEP. getApduArray copies the APDUs
 * of one such set into Apdus records.
 */
package com.tordevia.cardpay.util;

import com.tordevia.cardpay.bean.ReadCardBean;
import com.tordevia.cardpay.table.Apdus;

import java.util.ArrayList;

public class ConverTemIdUtil {

	/**
	 * Left-pads tempId with zeros to 12 characters, inserts a 0 after the third and appends a 0,
	 * then prefixes six zeros, for 20 in all. For example, "12345" becomes 000000012345, then
	 * 00000000123450, then 00000000000000123450. An id longer than 12 characters makes substring
	 * throw.
	 */
	public static String convertTemId(String tempId) {
		String head = "000000000000";//12
		head = head.substring(tempId.length());
		String readerId = head+tempId;//12
		String lastValue = readerId.substring(0,3)+"0"+readerId.substring(3)+"0";//14
		return "000000"+lastValue;
	}
	
	public static ArrayList<String> getSerial(ArrayList<ReadCardBean.APDUS> ApduList) {
		ArrayList<String> ret = new ArrayList<String>();
		String step = "";
		String setNo = "";
		
		for(int i=0;i<ApduList.size();i++)
		{
			step = ApduList.get(i).getSTEP();
			setNo =step.substring(step.length()-1); 
			// contains keeps only the first occurrence, so the list follows first-seen order.
			if (!ret.contains(setNo)) {  
	            ret.add(setNo);  
	        }  
		}
		return ret;
	}
	
	public static ArrayList<Apdus> getApduArray(ArrayList<ReadCardBean.APDUS> ApduList, String setNo) {
		String stepSetNo = "";
		ArrayList<Apdus> lst_apdus=new ArrayList<Apdus>();
		for(int i=0;i<ApduList.size();i++)
		{
			stepSetNo = ApduList.get(i).getSTEP();
			stepSetNo =stepSetNo.substring(stepSetNo.length()-1); 			
			if(stepSetNo.equals(setNo))
			{
				ReadCardBean.APDUS one = ApduList.get(i);
				Apdus apdus=new Apdus();
				apdus.setApdu(one.getAPDU());
				apdus.setApdu_type(one.getAPDU_TYPE());
				apdus.setIshex(one.getISHEX());
				apdus.setStep(one.getSTEP());
				lst_apdus.add(apdus);
			}
		}
		return lst_apdus;
	}

}
