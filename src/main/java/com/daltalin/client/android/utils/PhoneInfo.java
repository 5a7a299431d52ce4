/*
 * Reads identifiers and the operator name from TelephonyManager and maps null to "".
 */
package com.daltalin.client.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息。返回值从不为null，调用者把它们当作替换文本使用
 */
public class PhoneInfo {

	public static String getIMEI(Context context) {
		try {
			return notNull(telephony(context).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 取不到IMSI时用IMEI代替
	 */
	public static String getIMSI(Context context, String imei) {
		String imsi = "";
		try {
			imsi = notNull(telephony(context).getSubscriberId());
		} catch (SecurityException e) {
		}
		// With no SIM, the subscriber id is null, which becomes "", so the imei passed in is
		// returned.
		return imsi.equals("") ? notNull(imei) : imsi;
	}

	/**
	 * 运营商名称
	 */
	public static String getMobileOps(Context context) {
		TelephonyManager tm = telephony(context);
		String ops = notNull(tm.getSimOperatorName());
		// The SIM operator name comes first, and the network operator name is used when the SIM
		// name is empty.
		return ops.equals("") ? notNull(tm.getNetworkOperatorName()) : ops;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String notNull(String value) {
		return value == null ? "" : value;
	}
}
