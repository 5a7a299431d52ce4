package com.daltalin.client.android.utils;

import android.content.Context;
import android.os.Environment;

import com.daltalin.client.android.config.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

	/**
	 * 把下载的资源写入结果页面目录，已有的文件被替换
	 */
	public static void copyFileByStreamForUpdate(InputStream is, String targetFile, String targetDirectory) throws IOException {
		new File(targetDirectory).mkdirs();
		FileOutputStream fos = new FileOutputStream(targetFile);
		byte[] buffer = new byte[4096];
		int count;
		while ((count = is.read(buffer)) > 0) {
			fos.write(buffer, 0, count);
		}
		fos.close();
		is.close();
	}
}
