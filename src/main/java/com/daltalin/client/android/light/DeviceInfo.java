/*
 * Builds a one-line device summary from Build fields: MANUFACTURER=..., MODEL=..., DEVICE=...,
 * SDK=<int>.
 */
package com.daltalin.client.android.light;

import android.os.Build;

/**
 * 机型信息，用于日志
 */
public class DeviceInfo {

	public static String getDeviceInfo() {
		return "MANUFACTURER=" + Build.MANUFACTURER + ", MODEL=" + Build.MODEL + ", DEVICE=" + Build.DEVICE
				+ ", SDK=" + Build.VERSION.SDK_INT;
	}
}
