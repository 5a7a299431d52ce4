/*
 * Keeps the access token pair in a private SharedPreferences file. store writes both values from
 * an OAuth object with a synchronous commit, and fetch reads them back.
 */
package com.daltalin.client.android.share.qq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.share.qq.beans.OAuth;

/**
 * 保存腾讯微博的access token对
 */
public class TokenStore {
	/**
	 * store and fetch share this name; changing it loses tokens that are already saved.
	 */
	private static final String PREFS = "qweibo_token";

	/**
	 * @return {token, token secret}，没有保存过时为null
	 */
	public static String[] fetch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The array itself is never null. Each element is null when its key was never stored, so
		// callers must check the elements.
		return new String[] { prefs.getString(Constants.ACCESS_TOKEN, null), prefs.getString(Constants.TOKEN_SECRET, null) };
	}

	public static void store(Context context, OAuth oauth) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(Constants.ACCESS_TOKEN, oauth.getOauth_token())
				.putString(Constants.TOKEN_SECRET, oauth.getOauth_token_secret()).commit();
	}
}
