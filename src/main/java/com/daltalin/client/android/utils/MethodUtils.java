package com.daltalin.client.android.utils;

import android.os.Environment;

public class MethodUtils {

	/**
	 * SD卡根目录，未挂载时为null
	 */
	public static String getSDPath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
}
