/*
 * Formats integer IP addresses for display.
 */
package com.daltalin.client.android.share.qq.utils;

public class Utils {

	/**
	 * WifiInfo.getIpAddress()的整数(低字节在前)转为点分形式
	 */
	public static String intToIp(int ip) {
		// 0x0100A8C0 gives 192.168.0.1.
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}
}
