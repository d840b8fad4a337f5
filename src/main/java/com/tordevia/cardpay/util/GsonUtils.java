/*
 * Parses JSON into an instance of the given class, using a new Gson each call.
 */
package com.tordevia.cardpay.util;

import com.google.gson.Gson;

/**
 * JSON与实体类转换
 */
public class GsonUtils {

	public static <T> T jsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
