package com.daltalin.client.android.utils;

import android.content.Context;
import android.os.Environment;

import com.daltalin.client.android.config.Globals;

public class FileUtils {

	/**
	 * 扫描结果页面所在目录，以分隔符结尾
	 */
	public static String getScanResulFilePath(Context context) {
		return context.getFilesDir().getAbsolutePath() + Globals.scanResultBasePath;
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean checkHasSD() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
