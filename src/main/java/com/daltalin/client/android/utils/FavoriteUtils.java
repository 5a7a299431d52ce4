/*
 * Posts a favourite entry together with device identifiers to the server through HttpController,
 * and returns the raw reply.
 */
package com.daltalin.client.android.utils;

import android.content.Context;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏同步到服务器
 */
public class FavoriteUtils {

	/**
	 * 把收藏的内容和本机标识提交到Constants.FAVORITE_URL，返回服务器的回答，失败时为null
	 */
	public static String getFavouriteContent(String content, Context context) {
		String imei = PhoneInfo.getIMEI(context);
		Map<String, String> data = new HashMap<String, String>();
		data.put("imei", imei);
		// PhoneInfo returns non-null strings, and the IMSI falls back to the IMEI, so both
		// identifier fields are always non-null.
		data.put("imsi", PhoneInfo.getIMSI(context, imei));
		data.put("content", content);
		data.put("platform", "android");
		try {
			// Any exception from the request is logged and turned into null, so callers must treat
			// null as failure.
			return new HttpController(Constants.FAVORITE_URL, data, context).httpSendData();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, FavoriteUtils.class.getName());
			return null;
		}
	}
}
