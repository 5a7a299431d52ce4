/*
 * Pulls single tag values out of an upgrade XML string by plain text search.
 */
package com.daltalin.client.android.utils;

/**
 * 升级工具类
 *
 */
public class UpgradeUtils {
	public static String getVersionCode(String xml) {
		// 13 is the length of the opening tag; a missing tag makes indexOf return -1 and substring
		// throw, and only the first occurrence counts.
		return xml.substring(xml.indexOf("<versionCode>") + 13, 
				xml.indexOf("</versionCode>"));
	}
	
	public static String getPackageUrl(String xml) {
		return xml.substring(xml.indexOf("<url>") + 5, 
				xml.indexOf("</url>"));
	}

	public static String getForceUpgrade(String xml) {
		return xml.substring(xml.indexOf("<forceUpgrade>") + 14, 
				xml.indexOf("</forceUpgrade>"));
	}
	
	public static String getNotification(String xml) {
		return xml.substring(xml.indexOf("<notification>") + 14, 
				xml.indexOf("</notification>"));
	}
}
