package com.daltalin.client.android.share.qq.utils;

/**
 * 腾讯微博发布时用到的设置
 */
public class Configuration {
	// 本机wifi的ip地址，发布微博时作为clientip
	public static String wifiIp = "127.0.0.1";
}
