package com.daltalin.client.android.share.sina.net;

import android.content.Context;

/**
 * STAND-IN for the Sina weibo service, which can't be had: every request fails with a
 * WeiboException, which AsyncWeiboRunner hands to its listener.
 */
public class Weibo {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public String request(Context context, String url, WeiboParameters params, String httpMethod, String token)
			throws WeiboException {
		throw new WeiboException("Sina weibo is not available: " + url);
	}
}
