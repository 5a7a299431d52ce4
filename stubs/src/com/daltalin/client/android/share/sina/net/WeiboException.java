package com.daltalin.client.android.share.sina.net;

/**
 * STAND-IN for the Sina weibo failure (see Weibo).
 */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
