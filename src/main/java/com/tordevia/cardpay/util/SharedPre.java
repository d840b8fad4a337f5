/*
 * Stores app settings and counters in the private SharedPreferences file named by an empty string.
 * getInstance must run first: it keeps one SharedPre and points the static preferences field at
 * the given context on each call. Every getter and setter reads or writes that field. Setters call
 * commit, which writes to disk before returning.
 */
package com.tordevia.cardpay.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPre {
	/**
	 * Static and set only in getInstance, so an object made with the public constructor alone has
	 * nothing to read until getInstance has been called.
	 */
	private static SharedPreferences preferences;
	private static SharedPre instance = null;

	/**
	 * Ignores context; preferences is not set here.
	 */
	public SharedPre(Context context) {
	}

	public static SharedPre getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPre(context);
		}
		// Runs on every call, not only the first, so the last context passed decides which
		// preferences the shared instance uses.
		preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
		return instance;
	}

	public void setCardNo(long cardNo) {
		preferences.edit().putLong("cardNo", cardNo).commit();
	}

	public long getCardNo() {
		return preferences.getLong("cardNo", 0);
	}

	/**
	 * money is unboxed for putFloat, so a null Float throws NullPointerException.
	 */
	public void setMoney(Float money) {
		preferences.edit().putFloat("money", money).commit();
	}

	public Float getMoney() {
		return preferences.getFloat("money", 0);
	}

	public void setLogin(boolean isLogin) {
		preferences.edit().putBoolean("isLogin", isLogin).commit();
	}

	public boolean getLogin() {
		return preferences.getBoolean("isLogin", false);
	}

	public void setLoginPhone(String loginPhone) {
		preferences.edit().putString("loginPhone", loginPhone).commit();
	}

	public String getLoginPhone() {
		return preferences.getString("loginPhone", "");
	}

	public void setFrom(String from) {
		preferences.edit().putString("isFrom",from).commit();
	}
	
	public String getFrom() {
		return preferences.getString("isFrom", "");
	}

	public void setProtocolUrl(String protocolUrl){
		preferences.edit().putString("protocolUrl", protocolUrl).commit();
	}

	public String getProtocolUrl(){
		return preferences.getString("protocolUrl", "");
	}

	public void setFirstLogin(boolean isFirstLogin){
		preferences.edit().putBoolean("isFirstLogin",isFirstLogin).commit();
	}

	/**
	 * Unlike most flags here, this one defaults to true until set, so a fresh install reads as a
	 * first login.
	 */
	public boolean getFirstLogin() {
		return preferences.getBoolean("isFirstLogin", true);
	}

	public void setFirstInto(boolean first) {
		preferences.edit().putBoolean("first", first).commit();
	}

	public boolean getFirstInto() {
		return preferences.getBoolean("first", false);
	}

	public void setFirstGesture(boolean isFirstesture) {
		preferences.edit().putBoolean("isFirstesture", isFirstesture).commit();
	}

	/**
	 * Stored under the key isFirstesture as spelled; renaming the key would drop the saved value,
	 * and the flag also defaults to true.
	 */
	public boolean getFirstGesture() {
		return preferences.getBoolean("isFirstesture", true);
	}

	public void setIsIntent(boolean isIntent) {
		preferences.edit().putBoolean("isIntent", isIntent).commit();
	}

	public boolean getIsIntent() {
		return preferences.getBoolean("isIntent", false);
	}

	public void setChange(boolean isChange) {
		preferences.edit().putBoolean("isChange", isChange).commit();
	}

	public boolean getChange() {
		return preferences.getBoolean("isChange", false);
	}

	public void setColor(int color) {
		preferences.edit().putInt("color", color).commit();
	}

	public int getColor() {
		return preferences.getInt("color", 0);
	}

	public void setIsOpen(boolean isOpen) {
		preferences.edit().putBoolean("isOpen", isOpen).commit();
	}

	public boolean getIsOpen() {
		return preferences.getBoolean("isOpen", false);
	}
	public void setIsChoose(boolean isChoose) {
		preferences.edit().putBoolean("isChoose", isChoose).commit();
	}

	public boolean getIsChoose() {
		return preferences.getBoolean("isChoose", false);
	}
	public void setDefaultCity(String city) {
		preferences.edit().putString("city", city).commit();
	}

	public String getDefaultCity() {
		return preferences.getString("city","");
	}

	/**
	 * 设置之前用户查看的公告数量
	 * @param num 之前用户查看的公告数量
     */
	public void setBeforeNoticeNum(int num) {
		preferences.edit().putInt("beforeNoticeNum", num).commit();
	}

	/**
	 * 获取之前用户查看的公告数量
	 * @return 之前用户查看的公告数量
     */
	public int getBeforeNoticeNum() {
		return preferences.getInt("beforeNoticeNum", 0);
	}

	/**
	 * UnredNoticeNum and beforeNoticeNum are separate keys, so the unread count is stored as given
	 * and not derived from the seen count.
	 */
	public void setUnredNoticeNum(int num) {
		preferences.edit().putInt("UnredNoticeNum", num).commit();
	}

	public int getUnredNoticeNum() {
		return preferences.getInt("UnredNoticeNum", 0);
	}

	public void setBeforeNewsNum(int num) {
		preferences.edit().putInt("beforeNewsNum", num).commit();
	}

	public int getBeforeNewsNum() {
		return preferences.getInt("beforeNewsNum", 0);
	}

	public void setUnredNewsNum(int num) {
		preferences.edit().putInt("UnredNewsNum", num).commit();
	}

	public int getUnredNewsNum() {
		return preferences.getInt("UnredNewsNum", 0);
	}

	/**
	 * Stored under the key which; callers decide what the number means.
	 */
	public void setParam(int which) {
		preferences.edit().putInt("which", which).commit();
	}

	public int getParam() {
		return preferences.getInt("which", 0);
	}
	
	
	/**
	 * Stored under the plain key state, so any other code using that key in this file shares the
	 * value.
	 */
	public void setAKeyTestState(String state){
		preferences.edit().putString("state", state).commit();
	}
	public String getAKeyTestState(){
		return preferences.getString("state", "");
	}
}
