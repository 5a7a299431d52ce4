package com.daltalin.client.android.utils;

import android.os.Environment;

import java.util.UUID;
import java.util.regex.Pattern;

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

	/**
	 * 邮箱格式是否正确
	 */
	public static boolean emailFormat(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 网址格式是否正确，可以不带http://
	 */
	public static boolean urlFormat(String url) {
		return Pattern.matches("^((https?|ftp)://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$", url);
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
