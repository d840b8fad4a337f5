/*
 * Turns the JSON text of each server reply into a typed bean, with one static method per reply
 * kind and no state shared between calls. Each method tokenizes the text and casts the first value
 * to a JSONObject. It requires RETCODE, and stores RETMSG only when it is present and non-empty,
 * otherwise null. It then copies the fields that reply kind carries. Replies that hold lists have
 * the nested field read as text, tokenized again into a JSONArray, and turned into one nested bean
 * per element. Malformed JSON or a missing RETCODE raises JSONException, and a top-level value
 * that is not an object raises ClassCastException.
 */
package com.tordevia.cardpay.util;

import com.tordevia.cardpay.bean.AKeyTestBean;
import com.tordevia.cardpay.bean.AdvertisingImagesDownloadBean;
import com.tordevia.cardpay.bean.ApkVersionVerifyBean;
import com.tordevia.cardpay.bean.ApplyForOrderBean;
import com.tordevia.cardpay.bean.ApplyForYlOrderBean;
import com.tordevia.cardpay.bean.CancelMoneyBean;
import com.tordevia.cardpay.bean.CancelOrderBean;
import com.tordevia.cardpay.bean.CardConsumeBean;
import com.tordevia.cardpay.bean.ChangePasswordBean;
import com.tordevia.cardpay.bean.ChangeUserInfoBean;
import com.tordevia.cardpay.bean.CpuRechargeBean;
import com.tordevia.cardpay.bean.ForgetPasswordFirstBean;
import com.tordevia.cardpay.bean.ForgetPasswordSecondBean;
import com.tordevia.cardpay.bean.GetPoundageBean;
import com.tordevia.cardpay.bean.GetProtocolUrlBean;
import com.tordevia.cardpay.bean.GetPubkeyBean;
import com.tordevia.cardpay.bean.GetSMSCodeBean;
import com.tordevia.cardpay.bean.GetServerTimeBean;
import com.tordevia.cardpay.bean.GetSupportRechargeCityBean;
import com.tordevia.cardpay.bean.GetTKeyBean;
import com.tordevia.cardpay.bean.GetUnitBean;
import com.tordevia.cardpay.bean.IsPayBean;
import com.tordevia.cardpay.bean.LoginBean;
import com.tordevia.cardpay.bean.NewsBean;
import com.tordevia.cardpay.bean.NoticeBean;
import com.tordevia.cardpay.bean.QueryCardStateInfoBean;
import com.tordevia.cardpay.bean.QueryOrderBean;
import com.tordevia.cardpay.bean.QueryUserInfoBean;
import com.tordevia.cardpay.bean.ReadCardBean;
import com.tordevia.cardpay.bean.RegisterBean;
import com.tordevia.cardpay.bean.RequestOrderBean;
import com.tordevia.cardpay.bean.TreatmentResultsBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static methods that work on local variables, so no call depends on an earlier one and
 * calls may come in any order.
 */
public class MyJSONParser {
	/**
	 * Parses a server-time reply. SERVERTIME is copied only when the key exists, so an absent key
	 * leaves whatever the new bean holds by default.
	 */
	public static GetServerTimeBean parse_GetServerTime(String jsonStr)throws JSONException{
		   GetServerTimeBean retCodeAndMsgBean = new GetServerTimeBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   // nextValue reads only the first JSON value and ignores anything after it. The cast
		   // requires that value to be an object, so a reply that is an array, string or number
		   // throws ClassCastException rather than JSONException.
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   // RETCODE is mandatory: getString throws JSONException when the key is missing, so such
		   // a reply produces no bean at all.
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   // Starting from the empty string lets an absent key and an empty value take the same
		   // path in the check below.
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   // A missing and an empty RETMSG both store null, so one null test covers both. For
		   // example, {"RETCODE":"0","RETMSG":""} yields RETCODE "0" and RETMSG null, while
		   // {"RETCODE":"0","RETMSG":"ok"} keeps "ok".
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   // The has() guard is needed because getString throws JSONException on a missing key.
		   // Without it, an optional field would abort the whole parse.
		   if(jsonObject.has("SERVERTIME")){
			   String SERVERTIME = jsonObject.getString("SERVERTIME");
			   retCodeAndMsgBean.setSERVERTIME(SERVERTIME);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Uses the same status handling as the server-time parser. The only extra field is PUBKEY,
	 * stored as received text with no check of its form or length.
	 */
	public static GetPubkeyBean parse_GetPubkey(String jsonStr)throws JSONException{
		   GetPubkeyBean retCodeAndMsgBean = new GetPubkeyBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("PUBKEY")){
			   String PUBKEY = jsonObject.getString("PUBKEY");
			   retCodeAndMsgBean.setPUBKEY(PUBKEY);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair plus TKEY. A reply without TKEY still parses and simply leaves that
	 * field unset.
	 */
	public static GetTKeyBean parse_GetTKey(String jsonStr)throws JSONException{
		   GetTKeyBean retCodeAndMsgBean = new GetTKeyBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("TKEY")){
			   String TKEY = jsonObject.getString("TKEY");
			   retCodeAndMsgBean.setTKEY(TKEY);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads only RETCODE and RETMSG. Any other keys the reply carries are ignored.
	 */
	public static GetSMSCodeBean parse_GetSMSCode(String jsonStr)throws JSONException{
		   GetSMSCodeBean retCodeAndMsgBean = new GetSMSCodeBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Adds XYURL to the status pair. The value is stored as given and is not checked to be a
	 * well-formed URL.
	 */
	public static GetProtocolUrlBean parse_GetProtocolUrl(String jsonStr)throws JSONException{
		   GetProtocolUrlBean retCodeAndMsgBean = new GetProtocolUrlBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("XYURL")){
			   String XYURL = jsonObject.getString("XYURL");
			   retCodeAndMsgBean.setXYURL(XYURL);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Status-only parse. The returned bean carries just RETCODE and, when non-empty, RETMSG.
	 */
	public static RegisterBean parse_Register(String jsonStr)throws JSONException{
		   RegisterBean retCodeAndMsgBean = new RegisterBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair and up to four optional fields, each set only when its key exists. A
	 * reply that carries nothing but RETCODE therefore still parses.
	 */
	public static LoginBean parse_Login(String jsonStr)throws JSONException{
		   LoginBean retCodeAndMsgBean = new LoginBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("USERID")){
			   String USERID = jsonObject.getString("USERID");
			   retCodeAndMsgBean.setUSERID(USERID);
		   }
		   // Keys are matched exactly as spelled and case-sensitively, so this field is found only
		   // under the name TEMINALID.
		   if(jsonObject.has("TEMINALID")){
			   String TEMINALID = jsonObject.getString("TEMINALID");
			   retCodeAndMsgBean.setTEMINALID(TEMINALID);
		   }
		   if(jsonObject.has("SIGN")){
			   String SIGN = jsonObject.getString("SIGN");
			   retCodeAndMsgBean.setSIGN(SIGN);
		   }	
		   if(jsonObject.has("TESTOVERFLAG")){
			   String TESTOVERFLAG = jsonObject.getString("TESTOVERFLAG");
			   retCodeAndMsgBean.setTESTOVERFLAG(TESTOVERFLAG);
		   }	
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair, an optional COUNT and the CITYS list, turning each element into a
	 * CITIES entry. COUNT is stored as text and is never compared with the number of entries
	 * actually read.
	 */
	public static GetSupportRechargeCityBean parse_getSupportRechargeCity(String jsonStr) throws JSONException {
		GetSupportRechargeCityBean retCodeAndMsgBean = new GetSupportRechargeCityBean();
			// 将json字符串转换为json对象，获取头部节点信息
			JSONTokener jsonTokener = new JSONTokener(jsonStr);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			String RETCODE = jsonObject.getString("RETCODE");
			retCodeAndMsgBean.setRETCODE(RETCODE);
			String RETMSG = "";
			if (jsonObject.has("RETMSG")) {
				RETMSG = jsonObject.getString("RETMSG");
			}
			if ("".equals(RETMSG)) {
				retCodeAndMsgBean.setRETMSG(null);
			} else {
				retCodeAndMsgBean.setRETMSG(RETMSG);
			}
			if (jsonObject.has("COUNT")) {
				String COUNT = jsonObject.getString("COUNT");
				retCodeAndMsgBean.setCOUNT(COUNT);
			}

			// 获取内容节点信息
			if (jsonObject.has("CITYS")) {
				// Entries are appended straight to the list the bean's getter returns, and no
				// setter call follows in this method.
				List<GetSupportRechargeCityBean.CITIES> lstCities = retCodeAndMsgBean.getCITIES();
				// CITYS is read as text and handed to a second tokenizer. That text must begin
				// with an array or the cast throws ClassCastException. An empty string makes
				// nextValue throw JSONException, because no empty check comes first here.
				String Cities = jsonObject.getString("CITYS");
				JSONTokener jsonTokenerArray = new JSONTokener(Cities);
				JSONArray jsonArray = (JSONArray) jsonTokenerArray.nextValue();
				int length = jsonArray.length();
				// With zero elements the loop is skipped and the list is left as the getter
				// returned it.
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						// getJSONObject throws JSONException if an element is not an object. That
						// abandons the whole parse rather than skipping the one entry.
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						GetSupportRechargeCityBean.CITIES cities = new GetSupportRechargeCityBean.CITIES();

						// Each city field defaults to the empty string, so a missing key gives ""
						// rather than null in the entry. For example, an element {"CNAME":"X"}
						// yields CNAME "X" and "" for CITYNO, SCITYCODE, CPINYIN and CCAPITAL.
						String CITYNO = "";
						if (jsonObject2.has("CITYNO")) {
							CITYNO = jsonObject2.getString("CITYNO");
						}
						String SCITYCODE = "";
						if (jsonObject2.has("SCITYCODE")) {
							SCITYCODE = jsonObject2.getString("SCITYCODE");
						}
						String CNAME = "";
						if (jsonObject2.has("CNAME")) {
							CNAME = jsonObject2.getString("CNAME");
						}
						String CPINYIN = "";
						if (jsonObject2.has("CPINYIN")) {
							CPINYIN = jsonObject2.getString("CPINYIN");
						}
						String CCAPITAL = "";
						if (jsonObject2.has("CCAPITAL")) {
							CCAPITAL = jsonObject2.getString("CCAPITAL");
						}

						// All five setters run for every element, whether or not its key was
						// present, so no entry keeps a default value.
						cities.setCITYNO(CITYNO);
						cities.setSCITYCODE(SCITYCODE);
						cities.setCNAME(CNAME);
						cities.setCPINYIN(CPINYIN);
						cities.setCCAPITAL(CCAPITAL);

						lstCities.add(cities);
					}
				}
			}
		return retCodeAndMsgBean;
	}
	/**
	 * Returns a bean with only the status pair filled in. Nothing else is taken from the reply.
	 */
	public static ChangePasswordBean parse_ChangePassword(String jsonStr)throws JSONException{
		   ChangePasswordBean retCodeAndMsgBean = new ChangePasswordBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   return retCodeAndMsgBean;
	}
	/**
	 * Besides the status pair, copies RANDOM when present and keeps its value verbatim as text.
	 */
	public static ForgetPasswordFirstBean parse_ForgetPasswordFirst(String jsonStr)throws JSONException{
		   ForgetPasswordFirstBean retCodeAndMsgBean = new ForgetPasswordFirstBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("RANDOM")){
			   String RANDOM = jsonObject.getString("RANDOM");			   
			   retCodeAndMsgBean.setRANDOM(RANDOM);
		   }
		   return retCodeAndMsgBean;
	}
	/**
	 * Status-only parse with the same shape as parse_ForgetPasswordFirst, minus the RANDOM field.
	 */
	public static ForgetPasswordSecondBean parse_ForgetPasswordSecond(String jsonStr)throws JSONException{
		   ForgetPasswordSecondBean retCodeAndMsgBean = new ForgetPasswordSecondBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   return retCodeAndMsgBean;
	}
	/**
	 * Status-only parse: RETCODE is required and RETMSG becomes null when absent or empty.
	 */
	public static ChangeUserInfoBean parse_ChangeUserInfo(String jsonStr)throws JSONException{
		   ChangeUserInfoBean retCodeAndMsgBean = new ChangeUserInfoBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair and six optional profile fields. Each is set only when its key exists,
	 * so absent ones keep the bean's default rather than becoming "".
	 */
	public static QueryUserInfoBean parse_QueryUserInfo(String jsonStr)throws JSONException{
		   QueryUserInfoBean retCodeAndMsgBean = new QueryUserInfoBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("NNAME")){
			   String NNAME = jsonObject.getString("NNAME");
			   retCodeAndMsgBean.setNNAME(NNAME);
		   }
		   if(jsonObject.has("NSEX")){
			   String NSEX = jsonObject.getString("NSEX");
			   retCodeAndMsgBean.setNSEX(NSEX);
		   }
		   if(jsonObject.has("BIRDAY")){
			   String BIRDAY = jsonObject.getString("BIRDAY");
			   retCodeAndMsgBean.setBIRDAY(BIRDAY);
		   }
		   if(jsonObject.has("NAME")){
			   String NAME = jsonObject.getString("NAME");
			   retCodeAndMsgBean.setNAME(NAME);
		   }
		   if(jsonObject.has("ADDRESS")){
			   String ADDRESS = jsonObject.getString("ADDRESS");
			   retCodeAndMsgBean.setADDRESS(ADDRESS);
		   }
		   if(jsonObject.has("YCODE")){
			   String YCODE = jsonObject.getString("YCODE");
			   retCodeAndMsgBean.setYCODE(YCODE);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair, an optional COUNT and the NOTICE list into notice entries. Unlike
	 * parse_News, it checks that the NOTICE text is non-empty before tokenizing, so NOTICE:""
	 * leaves the list untouched instead of throwing.
	 */
	public static NoticeBean parse_Notice(String jsonStr)throws JSONException{
		NoticeBean retCodeAndMsgBean = new NoticeBean();
		   //将json字符串转换为json对象，获取头部节点信息
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("COUNT")){
			   String COUNT = jsonObject.getString("COUNT");
			   retCodeAndMsgBean.setCOUNT(COUNT);
		   }
		   //获取内容节点信息
		   if(jsonObject.has("NOTICE")){
			   List<NoticeBean.NOTICE> lstNotice = retCodeAndMsgBean.getNOTICE();
			   String notices = jsonObject.getString("NOTICE");
			   // An empty string would make nextValue throw JSONException, so it is treated as a
			   // reply with no notices.
			   if(notices.length()>0){
				   JSONTokener jsonTokenerArray = new JSONTokener(notices);
				   // The NOTICE text must start with an array, or this cast throws
				   // ClassCastException.
				   JSONArray jsonArray =(JSONArray)jsonTokenerArray.nextValue();
				   int length = jsonArray.length();
				   if(length>0){
					   for(int i=0;i<length;i++){
						   JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						   NoticeBean.NOTICE notice = new NoticeBean.NOTICE();
						   // A missing key in an element gives "" for that field. For example,
						   // {"TITLE":"T"} yields UUID, URL and CREATETIME as "".
						   String UUID = "";
						   if(jsonObject2.has("UUID")){
							   UUID = jsonObject2.getString("UUID");
						   }
						   String TITLE = "";
						   if(jsonObject2.has("TITLE")){
							   TITLE = jsonObject2.getString("TITLE");
						   }
						   String URL = "";
						   if(jsonObject2.has("URL")){
							   URL = jsonObject2.getString("URL");
						   }
						   String CREATETIME = "";
						   if(jsonObject2.has("CREATETIME")){
							   CREATETIME = jsonObject2.getString("CREATETIME");
						   }
						   notice.setUUID(UUID);
						   notice.setTITLE(TITLE);
						   notice.setURL(URL);
						   notice.setCREATETIME(CREATETIME);
						   lstNotice.add(notice);
					   }
					   // The setter runs only when at least one element was read. An empty array
					   // leaves the bean's list exactly as the getter returned it.
					   retCodeAndMsgBean.setNOTICE(lstNotice);
				   }
			   }
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the same NOTICE key and element fields as parse_Notice, but stores them as NEWS
	 * entries through getNews and setNews. No empty-text check comes first here, so a NOTICE value
	 * of "" makes nextValue throw JSONException.
	 */
	public static NewsBean parse_News(String jsonStr)throws JSONException{
		NewsBean retCodeAndMsgBean = new NewsBean();
		   //将json字符串转换为json对象，获取头部节点信息
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("COUNT")){
			   String COUNT = jsonObject.getString("COUNT");
			   retCodeAndMsgBean.setCOUNT(COUNT);
		   }
		   //获取内容节点信息
		   if(jsonObject.has("NOTICE")){
			   List<NewsBean.NEWS> lstNews = retCodeAndMsgBean.getNews();
			   String notices = jsonObject.getString("NOTICE");
			   // The NOTICE text is parsed a second time and must begin with an array. Any other
			   // first value makes the cast throw ClassCastException.
			   JSONTokener jsonTokenerArray = new JSONTokener(notices);
			   JSONArray jsonArray =(JSONArray)jsonTokenerArray.nextValue();
			   int length = jsonArray.length();
			   if(length>0){
				   for(int i=0;i<length;i++){
					   JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					   NewsBean.NEWS news = new NewsBean.NEWS();
					   // Every element field falls back to "" when its key is missing, so entries
					   // never hold null strings from this loop.
					   String UUID = "";
					   if(jsonObject2.has("UUID")){
						   UUID = jsonObject2.getString("UUID");
					   }
					   String TITLE = "";
					   if(jsonObject2.has("TITLE")){
						   TITLE = jsonObject2.getString("TITLE");
					   }
					   String URL = "";
					   if(jsonObject2.has("URL")){
						   URL = jsonObject2.getString("URL");
					   }
					   String CREATETIME = "";
					   if(jsonObject2.has("CREATETIME")){
						   CREATETIME = jsonObject2.getString("CREATETIME");
					   }
					   news.setUUID(UUID);
					   news.setTITLE(TITLE);
					   news.setURL(URL);
					   news.setCREATETIME(CREATETIME);
					   lstNews.add(news);
				   }
				   // Called only after one or more entries were added. With an empty array, no
				   // setter call is made.
				   retCodeAndMsgBean.setNews(lstNews);
			   }
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair, COUNT and the UNIT list, where each entry holds NAME, ADDRESS and
	 * OPENTIME. A UNIT value of "" is skipped before tokenizing, the same way parse_Notice does
	 * it.
	 */
	public static GetUnitBean parse_GetUnit(String jsonStr)throws JSONException{
		   GetUnitBean retCodeAndMsgBean = new GetUnitBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("COUNT")){
			   String COUNT = jsonObject.getString("COUNT");
			   retCodeAndMsgBean.setCOUNT(COUNT);
		   }
		   if(jsonObject.has("UNIT")){
			   List<GetUnitBean.UNIT> lstUnits = retCodeAndMsgBean.getUnit();
			   String units = jsonObject.getString("UNIT");
			   // Only the exact empty string is skipped. Whitespace-only text still reaches the
			   // tokenizer, which finds no value and throws JSONException.
			   if(!"".equals(units)){
				   JSONTokener jsonTokenerArray = new JSONTokener(units);
				   JSONArray jsonArray =(JSONArray)jsonTokenerArray.nextValue();
				   int length = jsonArray.length();
				   if(length > 0){
					   for(int i=0;i<length;i++){
						   JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						   GetUnitBean.UNIT unit = new GetUnitBean.UNIT(); 
						   // Fields missing from an element become "". For example, {"NAME":"A"}
						   // yields ADDRESS and OPENTIME as "".
						   String NAME = "";
						   if(jsonObject2.has("NAME")){
							   NAME = jsonObject2.getString("NAME");
						   }
						   String ADDRESS = "";
						   if(jsonObject2.has("ADDRESS")){
							   ADDRESS = jsonObject2.getString("ADDRESS");
						   }
						   String OPENTIME = "";
						   if(jsonObject2.has("OPENTIME")){
							   OPENTIME = jsonObject2.getString("OPENTIME");
						   }
						   unit.setNAME(NAME);
						   unit.setADDRESS(ADDRESS);
						   unit.setOPENTIME(OPENTIME);
						   lstUnits.add(unit);
					   }
					   // The list goes back through the setter only when the array had elements.
					   retCodeAndMsgBean.setUnit(lstUnits);
				   }
			   }			   
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair plus APKVERSION and APKPATH, both as text. No comparison with any
	 * installed version is made here.
	 */
	public static ApkVersionVerifyBean parse_ApkVersionVerify(String jsonStr)throws JSONException{
		   ApkVersionVerifyBean retCodeAndMsgBean = new ApkVersionVerifyBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("APKVERSION")){
			   String APKVERSION = jsonObject.getString("APKVERSION");
			   retCodeAndMsgBean.setAPKVERSION(APKVERSION);
		   }
		   if(jsonObject.has("APKPATH")){
			   String APKPATH = jsonObject.getString("APKPATH");
			   retCodeAndMsgBean.setAPKPATH(APKPATH);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair, an image count, and that many numbered image keys into a String
	 * array.
	 */
	public static AdvertisingImagesDownloadBean parse_AdvertisingImagesDownload(String jsonStr)throws JSONException{
		   AdvertisingImagesDownloadBean retCodeAndMsgBean = new AdvertisingImagesDownloadBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   // The count is read from the key IMGCONT. IMGCOUNT stays "" when that key is absent,
		   // which skips the array step below and leaves IMGS unset.
		   String IMGCOUNT = "";
		   if(jsonObject.has("IMGCONT")){
			   IMGCOUNT = jsonObject.getString("IMGCONT");
			   retCodeAndMsgBean.setIMGCOUNT(IMGCOUNT);
		   }
		   // The count text must be a decimal integer. Integer.valueOf throws
		   // NumberFormatException otherwise, and a negative count makes the array allocation
		   // throw NegativeArraySizeException. A count of "0" stores an empty array.
		   if(!"".equals(IMGCOUNT)){
			   int size = Integer.valueOf(IMGCOUNT);
			   String[] IMGS = new String[size];
			   for(int i=0;i<size;i++){
				   // Keys are numbered from 1 while the array is indexed from 0. With IMGCONT "3",
				   // the loop reads img1, img2 and img3 into IMGS[0], IMGS[1] and IMGS[2]. A
				   // missing imgN leaves its slot null, and keys beyond the count are ignored.
				   if(jsonObject.has("img"+((i+1)))){
					   IMGS[i] = jsonObject.getString("img"+((i+1)));
				   }
			   }
			   retCodeAndMsgBean.setIMGS(IMGS);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair and the APDUS list. Each entry holds APDU, APDU_TYPE, ISHEX and STEP
	 * as text, in the order the server sent them.
	 */
	public static ReadCardBean parse_ReadCard(String jsonStr)throws JSONException{
		   ReadCardBean retCodeAndMsgBean = new ReadCardBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("APDUS")){
			   List<ReadCardBean.APDUS> lstApdu = retCodeAndMsgBean.getAPDUS();
			   // APDUS is tokenized with no empty check. A value of "" throws JSONException, and a
			   // non-array first value throws ClassCastException.
			   String apdus = jsonObject.getString("APDUS");
			   JSONTokener jsonTokenerArray = new JSONTokener(apdus);
			   JSONArray jsonArray =(JSONArray)jsonTokenerArray.nextValue();
			   int length = jsonArray.length();
			   if(length > 0){
				   for(int i=0;i<length;i++){
					   JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					   ReadCardBean.APDUS apdu = new ReadCardBean.APDUS();
					   // A missing key in an element gives "" for that field, so every entry has
					   // all four fields set.
					   String APDU = "";
					   if(jsonObject2.has("APDU")){
						   APDU = jsonObject2.getString("APDU");
					   }
					   String APDU_TYPE = "";
					   if(jsonObject2.has("APDU_TYPE")){
						   APDU_TYPE = jsonObject2.getString("APDU_TYPE");
					   }
					   String ISHEX = "";
					   if(jsonObject2.has("ISHEX")){
						   ISHEX = jsonObject2.getString("ISHEX");
					   }
					   String STEP = "";
					   if(jsonObject2.has("STEP")){
						   STEP = jsonObject2.getString("STEP");
					   }
					   apdu.setAPDU(APDU);
					   apdu.setAPDU_TYPE(APDU_TYPE);
					   apdu.setISHEX(ISHEX);
					   apdu.setSTEP(STEP);
					   lstApdu.add(apdu);
				   }
				   // Runs only when at least one entry was read. An empty array leaves the list as
				   // obtained.
				   retCodeAndMsgBean.setAPDUS(lstApdu);
			   }
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair and up to nine optional card-state fields. Amount-like fields such as
	 * CMONEY, LCMONEY and UCMONEY are kept as text, so no numeric conversion or range check
	 * happens here.
	 */
	public static QueryCardStateInfoBean parse_QueryCardStateInfo(String jsonStr)throws JSONException{
		   QueryCardStateInfoBean retCodeAndMsgBean = new QueryCardStateInfoBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("CTYPE")){
			   String CTYPE = jsonObject.getString("CTYPE");
			   retCodeAndMsgBean.setCTYPE(CTYPE);
		   }
		   if(jsonObject.has("CMONEY")){
			   String CMONEY = jsonObject.getString("CMONEY");
			   retCodeAndMsgBean.setCMONEY(CMONEY);
		   }
		   if(jsonObject.has("CSTATE")){
			   String CSTATE = jsonObject.getString("CSTATE");
			   retCodeAndMsgBean.setCSTATE(CSTATE);
		   }
		   if(jsonObject.has("WCALLOWED")){
			   String WCALLOWED = jsonObject.getString("WCALLOWED");
			   retCodeAndMsgBean.setWCALLOWED(WCALLOWED);
		   }
		   if(jsonObject.has("CREASON")){
			   String CREASON = jsonObject.getString("CREASON");
			   retCodeAndMsgBean.setCREASON(CREASON);
		   }
		   if(jsonObject.has("LCMONEY")){
			   String LCMONEY = jsonObject.getString("LCMONEY");
			   retCodeAndMsgBean.setLCMONEY(LCMONEY);
		   }
		   if(jsonObject.has("UCMONEY")){
			   String UCMONEY = jsonObject.getString("UCMONEY");
			   retCodeAndMsgBean.setUCMONEY(UCMONEY);
		   }
		   if(jsonObject.has("ISCPU")){
			   String ISCPU = jsonObject.getString("ISCPU");
			   retCodeAndMsgBean.setISCPU(ISCPU);
		   }
		   // SIGN is stored as received. No verification of it is done in this method.
		   if(jsonObject.has("SIGN")){
			   String SIGN = jsonObject.getString("SIGN");
			   retCodeAndMsgBean.setSIGN(SIGN);
		   }
		   return retCodeAndMsgBean;
	}
	/**
	 * Reads the status pair and POUNDAGE, which stays text. No numeric conversion or rounding is
	 * done here.
	 */
	public static GetPoundageBean parse_GetPoundage(String jsonStr)throws JSONException{
		   GetPoundageBean retCodeAndMsgBean = new GetPoundageBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("POUNDAGE")){
			   String POUNDAGE = jsonObject.getString("POUNDAGE");
			   retCodeAndMsgBean.setPOUNDAGE(POUNDAGE);
		   }
		   return retCodeAndMsgBean;
	}
	/**
	 * Reads the status pair and the UNION list, each entry holding TNUM, TMONEY, TTYPE, TTER,
	 * TTIME and APDUS. Each entry's APDUS is kept as one string and not parsed further, unlike the
	 * top-level APDUS list in parse_ReadCard.
	 */
	public static CardConsumeBean parse_GetCardConsume(String jsonStr)throws JSONException{
		   CardConsumeBean retCodeAndMsgBean = new CardConsumeBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("UNION")){
			   List<CardConsumeBean.UNION> lstUnion = retCodeAndMsgBean.getUNION();
			   String unions = jsonObject.getString("UNION");
			   // UNION is parsed a second time with no empty check, so "" throws JSONException and
			   // a non-array first value throws ClassCastException.
			   JSONTokener jsonTokenerArray = new JSONTokener(unions);
			   JSONArray jsonArray =(JSONArray)jsonTokenerArray.nextValue();
			   int length = jsonArray.length();
			   if(length > 0){
				   for(int i=0;i<length;i++){
					   JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					   CardConsumeBean.UNION union = new CardConsumeBean.UNION();
					   // Each element field starts as "" and is replaced only when its key exists.
					   String TNUM = "";
					   if(jsonObject2.has("TNUM")){
						   TNUM = jsonObject2.getString("TNUM");
					   }
					   String TMONEY = "";
					   if(jsonObject2.has("TMONEY")){
						   TMONEY = jsonObject2.getString("TMONEY");
					   }
					   String TTYPE = "";
					   if(jsonObject2.has("TTYPE")){
						   TTYPE = jsonObject2.getString("TTYPE");
					   }
					   String TTER = "";
					   if(jsonObject2.has("TTER")){
						   TTER = jsonObject2.getString("TTER");
					   }
					   String TTIME = "";
					   if(jsonObject2.has("TTIME")){
						   TTIME = jsonObject2.getString("TTIME");
					   }
					   String APDUS = "";
					   if(jsonObject2.has("APDUS")){
						   APDUS = jsonObject2.getString("APDUS");
					   }
					   // The setters run in a different order from the reads. That has no effect,
					   // since each setter takes its own local value.
					   union.setAPDUS(APDUS);
					   union.setTMONEY(TMONEY);
					   union.setTNUM(TNUM);
					   union.setTTER(TTER);
					   union.setTTIME(TTIME);
					   union.setTTYPE(TTYPE);
					   lstUnion.add(union);
				   }
				   // The list is handed back only when the array held at least one element.
				   retCodeAndMsgBean.setUNION(lstUnion);
			   }

		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair plus ORDERNO, PAYURL and SIGN, each only when present. The checks are
	 * independent, so a reply may carry an order number without a URL.
	 */
	public static ApplyForOrderBean parse_ApplyForOrder(String jsonStr)throws JSONException{
		   ApplyForOrderBean retCodeAndMsgBean = new ApplyForOrderBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("ORDERNO")){
			   String ORDERNO = jsonObject.getString("ORDERNO");
			   retCodeAndMsgBean.setORDERNO(ORDERNO);
		   }
		   if(jsonObject.has("PAYURL")){
			   String PAYURL = jsonObject.getString("PAYURL");
			   retCodeAndMsgBean.setPAYURL(PAYURL);
		   }
		   if(jsonObject.has("SIGN")){
			   String SIGN = jsonObject.getString("SIGN");
			   retCodeAndMsgBean.setSIGN(SIGN);
		   }
		   return retCodeAndMsgBean;
	}
	/**
	 * Same shape as parse_ApplyForOrder, except that PAYTN takes the place of PAYURL.
	 */
	public static ApplyForYlOrderBean parse_ApplyForYlOrder(String jsonStr)throws JSONException{
		   ApplyForYlOrderBean retCodeAndMsgBean = new ApplyForYlOrderBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("ORDERNO")){
			   String ORDERNO = jsonObject.getString("ORDERNO");
			   retCodeAndMsgBean.setORDERNO(ORDERNO);
		   }
		   if(jsonObject.has("PAYTN")){
			   String PAYTN = jsonObject.getString("PAYTN");
			   retCodeAndMsgBean.setPAYTN(PAYTN);
		   }
		   if(jsonObject.has("SIGN")){
			   String SIGN = jsonObject.getString("SIGN");
			   retCodeAndMsgBean.setSIGN(SIGN);
		   }
		   return retCodeAndMsgBean;
	}
	/**
	 * Reads the status pair plus STATE, CARDNO, PAYTIME and SIGN. Unlike the earlier single-value
	 * parsers, each of these setters is always called, with "" for an absent key, so these four
	 * fields are always overwritten.
	 */
	public static IsPayBean parse_IsPay(String jsonStr)throws JSONException{
		   IsPayBean retCodeAndMsgBean = new IsPayBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   // For example, {"RETCODE":"0","STATE":"1"} sets STATE to "1" and CARDNO, PAYTIME and
		   // SIGN to "".
		   String STATE = "";
		   if(jsonObject.has("STATE")){
			   STATE = jsonObject.getString("STATE");
		   }
		   retCodeAndMsgBean.setSTATE(STATE);
		   String CARDNO = "";
		   if(jsonObject.has("CARDNO")){
			   CARDNO = jsonObject.getString("CARDNO");
		   }
		   retCodeAndMsgBean.setCARDNO(CARDNO);
		   String PAYTIME = "";
		   if(jsonObject.has("PAYTIME")){
			   PAYTIME = jsonObject.getString("PAYTIME");
		   }
		   retCodeAndMsgBean.setPAYTIME(PAYTIME);
		   String SIGN = "";
		   if(jsonObject.has("SIGN")){
			   SIGN = jsonObject.getString("SIGN");
		   }
		   retCodeAndMsgBean.setSIGN(SIGN);
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair and PAYURL. PAYURL is always set, to "" when the key is missing, so
	 * the bean never keeps a default for it.
	 */
	public static RequestOrderBean parse_RequestOrder(String jsonStr)throws JSONException{
		   RequestOrderBean retCodeAndMsgBean = new RequestOrderBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   String PAYURL = "";
		   if(jsonObject.has("PAYURL")){
			   PAYURL = jsonObject.getString("PAYURL");
		   }
		   retCodeAndMsgBean.setPAYURL(PAYURL);
		   return retCodeAndMsgBean;
	   }
	/**
	 * Status-only parse: the bean carries RETCODE and, when non-empty, RETMSG.
	 */
	public static CancelOrderBean parse_CancelOrder(String jsonStr)throws JSONException{
		   CancelOrderBean retCodeAndMsgBean = new CancelOrderBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Status-only parse, following the same rules for RETCODE and RETMSG as parse_CancelOrder.
	 */
	public static CancelMoneyBean parse_CancelMoney(String jsonStr)throws JSONException{
		   CancelMoneyBean retCodeAndMsgBean = new CancelMoneyBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair, two counters and the ORDER list, whose entries have eleven fields.
	 * ORDERCOUNT and ORDERAllCOUNT are stored as text and never checked against the number of
	 * entries read.
	 */
	public static QueryOrderBean parse_QueryOrder(String jsonStr)throws JSONException{
		QueryOrderBean retCodeAndMsgBean = new QueryOrderBean();
		   //将json字符串转换为json对象，获取头部节点信息
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("ORDERCOUNT")){
			   String ORDERCOUNT = jsonObject.getString("ORDERCOUNT");
			   retCodeAndMsgBean.setORDERCOUNT(ORDERCOUNT);
		   }
		   // Key matching is case-sensitive, so this counter is found only as ORDERAllCOUNT with
		   // the lower-case ll.
		   if(jsonObject.has("ORDERAllCOUNT")){
			   String ORDERAllCOUNT = jsonObject.getString("ORDERAllCOUNT");
			   retCodeAndMsgBean.setORDERAllCOUNT(ORDERAllCOUNT);
		   }
		   //获取内容节点信息
		   if(jsonObject.has("ORDER")){
			   List<QueryOrderBean.ORDER> lstOrder = retCodeAndMsgBean.getORDER();
			   String orders = jsonObject.getString("ORDER");
			   // ORDER is tokenized again without an empty check. A value of "" throws
			   // JSONException and aborts the whole parse.
			   JSONTokener jsonTokenerArray = new JSONTokener(orders);
			   JSONArray jsonArray =(JSONArray)jsonTokenerArray.nextValue();
			   int length = jsonArray.length();
			   if(length>0){
				   for(int i=0;i<length;i++){
					   // An element that is not an object makes getJSONObject throw JSONException.
					   JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					   QueryOrderBean.ORDER order = new QueryOrderBean.ORDER();
					   // All eleven fields default to "". An element with only ORDERNO still
					   // yields a full entry with "" everywhere else.
					   String ORDERNO = "";
					   if(jsonObject2.has("ORDERNO")){
						   ORDERNO = jsonObject2.getString("ORDERNO");
					   }
					   String ORDERMONEY = "";
					   if(jsonObject2.has("ORDERMONEY")){
						   ORDERMONEY = jsonObject2.getString("ORDERMONEY");
					   }
					   String POUNDAGE = "";
					   if(jsonObject2.has("POUNDAGE")){
						   POUNDAGE = jsonObject2.getString("POUNDAGE");
					   }
					   String CARDNO = "";
					   if(jsonObject2.has("CARDNO")){
						   CARDNO = jsonObject2.getString("CARDNO");
					   }
					   String ORDERTIME = "";
					   if(jsonObject2.has("ORDERTIME")){
						   ORDERTIME = jsonObject2.getString("ORDERTIME");
					   }
					   String PAYTIME = "";
					   if(jsonObject2.has("PAYTIME")){
						   PAYTIME = jsonObject2.getString("PAYTIME");
					   }
					   String FINISHTIME = "";
					   if(jsonObject2.has("FINISHTIME")){
						   FINISHTIME = jsonObject2.getString("FINISHTIME");
					   }
					   String ORDERSTATE = "";
					   if(jsonObject2.has("ORDERSTATE")){
						   ORDERSTATE = jsonObject2.getString("ORDERSTATE");
					   }
					   String ORDERTYPE = "";
					   if(jsonObject2.has("ORDERTYPE")){
						   ORDERTYPE = jsonObject2.getString("ORDERTYPE");
					   }
					   String CITYNO = "";
					   if(jsonObject2.has("CITYNO")){
						   CITYNO = jsonObject2.getString("CITYNO");
					   }
					   String PAYTYPE = "";
					   if(jsonObject2.has("PAYTYPE")){
						   PAYTYPE = jsonObject2.getString("PAYTYPE");
					   }
					   order.setORDERNO(ORDERNO);
					   order.setORDERMONEY(ORDERMONEY);
					   order.setPOUNDAGE(POUNDAGE);
					   order.setCARDNO(CARDNO);
					   order.setORDERTIME(ORDERTIME);
					   order.setPAYTIME(PAYTIME);
					   order.setFINISHTIME(FINISHTIME);
					   order.setORDERSTATE(ORDERSTATE);
					   order.setORDERTYPE(ORDERTYPE);
					   order.setCITYNO(CITYNO);
					   order.setPAYTYPE(PAYTYPE);
					   lstOrder.add(order);
				   }
				   // The list goes back through the setter only when at least one order was read.
				   retCodeAndMsgBean.setORDER(lstOrder);
			   }
			   
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair and CARDNO. CARDNO is always set, to "" when the key is absent.
	 */
	public static TreatmentResultsBean parse_TreatmentResults(String jsonStr)throws JSONException{
		   TreatmentResultsBean retCodeAndMsgBean = new TreatmentResultsBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   String CARDNO = "";
		   if(jsonObject.has("CARDNO")){
			   CARDNO = jsonObject.getString("CARDNO");
		   }
		   retCodeAndMsgBean.setCARDNO(CARDNO);
		   return retCodeAndMsgBean;
	}
	/**
	 * Reads the status pair, five always-set text fields and an optional OUTAPDU object. OUTAPDU
	 * holds LASTAPDU and an APDU array, so this parser tokenizes three levels: the reply, the
	 * OUTAPDU text and the APDU text.
	 */
	public static CpuRechargeBean parse_CpuRecharge(String jsonStr)throws JSONException{
		   CpuRechargeBean retCodeAndMsgBean = new CpuRechargeBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   // STEP, QMONEY, HMONEY, SERNO and SIGN each get "" when absent, so all five are always
		   // overwritten.
		   String STEP = "";
		   if(jsonObject.has("STEP")){
			   STEP = jsonObject.getString("STEP");
		   }
		   retCodeAndMsgBean.setSTEP(STEP);
		   String QMONEY = "";
		   if(jsonObject.has("QMONEY")){
			   QMONEY = jsonObject.getString("QMONEY");
		   }
		   retCodeAndMsgBean.setQMONEY(QMONEY);
		   String HMONEY = "";
		   if(jsonObject.has("HMONEY")){
			   HMONEY = jsonObject.getString("HMONEY");
		   }
		   retCodeAndMsgBean.setHMONEY(HMONEY);
		   String SERNO = "";
		   if(jsonObject.has("SERNO")){
			   SERNO = jsonObject.getString("SERNO");
		   }
		   retCodeAndMsgBean.setSERNO(SERNO);
		   String SIGN = "";
		   if(jsonObject.has("SIGN")){
			   SIGN = jsonObject.getString("SIGN");
		   }
		   retCodeAndMsgBean.setSIGN(SIGN);
		   if(jsonObject.has("OUTAPDU")){
			   String outapdus = jsonObject.getString("OUTAPDU");
			   // An empty OUTAPDU is treated like a missing one: setOUTAPDU is not called and the
			   // bean keeps its default.
			   if(!"".equals(outapdus)){
				   JSONTokener jsonTokenerOut = new JSONTokener(outapdus);
				   // OUTAPDU must hold an object, not an array. Any other first value makes the
				   // cast throw ClassCastException.
				   JSONObject outapduObj =(JSONObject) jsonTokenerOut.nextValue();
				   CpuRechargeBean.OUTAPDU outapdu = new CpuRechargeBean.OUTAPDU();
				   String LASTAPDU = "";
				   if(outapduObj.has("LASTAPDU")){
					   LASTAPDU = outapduObj.getString("LASTAPDU");
				   }
				   // LASTAPDU is set before the list is filled, and it is "" when the key is
				   // absent.
				   outapdu.setLASTAPDU(LASTAPDU);
				   // APDU entries are appended to the list the new OUTAPDU's getter returns. That
				   // list is passed back through setAPDU below even when no entries were read.
				   List<CpuRechargeBean.OUTAPDU.APDU> lstApdu = outapdu.getAPDU();
				   if(outapduObj.has("APDU")){
					   String apdus = outapduObj.getString("APDU");
					   // No empty check here: APDU:"" makes nextValue throw JSONException and
					   // aborts the whole parse, including the fields already read.
					   JSONTokener jsonTokenerArray = new JSONTokener(apdus);
					   JSONArray jsonArray =(JSONArray)jsonTokenerArray.nextValue();
					   int length = jsonArray.length();
					   if(length > 0){
						   for(int i=0;i<length;i++){
							   JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							   CpuRechargeBean.OUTAPDU.APDU apdu = new CpuRechargeBean.OUTAPDU.APDU();
							   // Each of APDUDATA, ENCFLAG, DATAFLAG and RETSW starts as "" and is
							   // replaced only when its key exists.
							   String APDUDATA = "";
							   if(jsonObject2.has("APDUDATA")){
								   APDUDATA = jsonObject2.getString("APDUDATA");
							   }
							   apdu.setAPDUDATA(APDUDATA);
							   String ENCFLAG = "";
							   if(jsonObject2.has("ENCFLAG")){
								   ENCFLAG = jsonObject2.getString("ENCFLAG");
							   }
							   apdu.setENCFLAG(ENCFLAG);
							   String DATAFLAG = "";
							   if(jsonObject2.has("DATAFLAG")){
								   DATAFLAG = jsonObject2.getString("DATAFLAG");
							   }
							   apdu.setDATAFLAG(DATAFLAG);
							   String RETSW = "";
							   if(jsonObject2.has("RETSW")){
								   RETSW = jsonObject2.getString("RETSW");
							   }
							   apdu.setRETSW(RETSW);
							   lstApdu.add(apdu);
						   }
					   }
				   }
				   outapdu.setAPDU(lstApdu);
				   // The OUTAPDU object reaches the reply bean only after its LASTAPDU and list
				   // have been set.
				   retCodeAndMsgBean.setOUTAPDU(outapdu);
			   }
		   }
		   return retCodeAndMsgBean;
	   }
	/**
	 * Reads the status pair and the UNION list into AKEYUNION entries, each with APDUSXYY,
	 * APDUSXF, TIME and TIMEOVERAPDUSXF as text. It reads the same UNION key as
	 * parse_GetCardConsume but expects different element fields.
	 */
	public static AKeyTestBean parse_AKeyTest(String jsonStr)throws JSONException{
		AKeyTestBean retCodeAndMsgBean = new AKeyTestBean();
		   JSONTokener jsonTokener = new JSONTokener(jsonStr);
		   JSONObject jsonObject =(JSONObject)jsonTokener.nextValue();
		   String RETCODE = jsonObject.getString("RETCODE");
		   retCodeAndMsgBean.setRETCODE(RETCODE);
		   String RETMSG = "";
		   if(jsonObject.has("RETMSG")){
			   RETMSG = jsonObject.getString("RETMSG");
		   }
		   if("".equals(RETMSG)){
			   retCodeAndMsgBean.setRETMSG(null);
		   }else{
			   retCodeAndMsgBean.setRETMSG(RETMSG);
		   }
		   if(jsonObject.has("UNION")){
			   List<AKeyTestBean.AKEYUNION> lstUnion = retCodeAndMsgBean.getAKEYUNION();
			   String unions = jsonObject.getString("UNION");
			   // UNION is tokenized again with no empty check. A value of "" throws JSONException,
			   // and a non-array first value throws ClassCastException.
			   JSONTokener jsonTokenerArray = new JSONTokener(unions);
			   JSONArray jsonArray =(JSONArray)jsonTokenerArray.nextValue();
			   int length = jsonArray.length();
			   if(length > 0){
				   for(int i=0;i<length;i++){
					   JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					   AKeyTestBean.AKEYUNION akeyUnion = new AKeyTestBean.AKEYUNION();
					   // A field missing from an element becomes "". For example, {"TIME":"5"}
					   // yields APDUSXYY, APDUSXF and TIMEOVERAPDUSXF as "".
					   String APDUSXYY = "";
					   if(jsonObject2.has("APDUSXYY")){
						   APDUSXYY = jsonObject2.getString("APDUSXYY");
					   }
					   String APDUSXF = "";
					   if(jsonObject2.has("APDUSXF")){
						   APDUSXF = jsonObject2.getString("APDUSXF");
					   }
					   String TIME = "";
					   if(jsonObject2.has("TIME")){
						   TIME = jsonObject2.getString("TIME");
					   }
					   String TIMEOVERAPDUSXF = "";
					   if(jsonObject2.has("TIMEOVERAPDUSXF")){
						   TIMEOVERAPDUSXF = jsonObject2.getString("TIMEOVERAPDUSXF");
					   }
					   akeyUnion.setAPDUSXF(APDUSXF);
					   akeyUnion.setAPDUSXYY(APDUSXYY);
					   akeyUnion.setTIME(TIME);
					   akeyUnion.setTIMEOVERAPDUSXF(TIMEOVERAPDUSXF);
					   lstUnion.add(akeyUnion);
				   }
				   // Called only when at least one entry was added. An empty array leaves the list
				   // as the getter returned it.
				   retCodeAndMsgBean.setAKEYUNION(lstUnion);
			   }
		   }
		   return retCodeAndMsgBean;
	   }
}
