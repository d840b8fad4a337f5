/*
 * Sends requests to a Hessian remote service and builds sorted key=value strings for signing.
 * sendData appends an <MD5> block to the parameter text and calls IAppService.executeService by
 * API name. getSignParm returns sorted pairs followed by MainActivity.transKey.
 */
package com.tordevia.cardpay.util;

import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.tordevia.cardpay.page.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Client {

	public static String sendData(String apiName,String parms) {
		
		try {
			SslUtils.noIgnoreSsl();
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e("000000SslUtils.ignoreSsl()", e1.toString());
		}
		// 获取Hessian代理
		HessianProxyFactory factory = new HessianProxyFactory();
		// The connect timeout is in milliseconds, so 200000L allows 200 seconds.
		factory.setConnectTimeout(200000L);

		IAppService app = null;
		// The endpoint comes from the cardpay.server system property, with a built-in fallback
		// when it is unset.
		String URL = System.getProperty("cardpay.server", "https://203.0.113.10:9443/lzonline/web/appService");
		try {
			app = (IAppService) factory.create(IAppService.class, URL);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		StringBuffer strs = new StringBuffer();
		strs.append(parms);
		strs.append("<MD5>");
		try {
			// The digest is taken over the URL-encoded UTF-8 text, while the unencoded text is
			// what goes in front of the <MD5> block.
			strs.append(AppDes.MD5(URLEncoder.encode(parms,"UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strs.append("</MD5>");
		parms = strs.toString();
		String response = app.executeService(apiName, parms);
		if(MainActivity.isPrint){
			Log.d("0000", apiName+ "===send===" + parms);
			Log.d("0000", apiName+ "===返回值===" + response);
		}
		return response;
	}
	

	
	public static String getSignParm(JSONObject json,String[]keys) throws JSONException{
		String value = "";
		// Sorting happens in place, so the caller's keys array is reordered too.
		Arrays.sort(keys);
		int len = keys.length;
		StringBuffer  strb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			// json.get throws JSONException when a key is absent from the object.
			value = json.get(keys[i]).toString();
			if(value != null && !"".equals(value.trim())){
				if(i == len-1){
					strb.append(keys[i]+"="+value);
				}else{
					strb.append(keys[i]+"="+value+"&");
				}
			}
		}
		// Strips the & left when the last key's value is blank: a=1 with b blank first gives a=1&
		// and then a=1.
		int strb_len = strb.length();
		if(strb_len>0)
		{
			if(strb.substring(strb_len-1).equals("&"))
			{
				strb=strb.delete(strb_len-1,strb_len);
			}
		}
		
		strb.append(MainActivity.transKey);
		return strb.toString().replaceAll("\n", "");
	}
	


}
