/*
 * Static storage helpers. The stream copy and the page read share a loop that moves 4096-byte
 * chunks until read returns no bytes, and text is read and written as UTF-8. Text read and write
 * failures are logged and swallowed, while the stream copy lets IOException reach its caller.
 */
package com.daltalin.client.android.utils;

import android.content.Context;
import android.os.Environment;

import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.exception.ExceptionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileUtils {

	/**
	 * 扫描结果页面所在目录，以分隔符结尾
	 */
	public static String getScanResulFilePath(Context context) {
		// The Globals base path is appended directly, so it must supply its own leading separator.
		return context.getFilesDir().getAbsolutePath() + Globals.scanResultBasePath;
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean checkHasSD() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 把流写入文件（目录不存在时先建），已有的文件被替换
	 */
	public static void copyFileByStreamForUpdate(InputStream is, String targetFile, String targetDirectory) throws IOException {
		// The mkdirs result is ignored, since the directory may already exist. The
		// FileOutputStream then truncates any existing file.
		new File(targetDirectory).mkdirs();
		FileOutputStream fos = new FileOutputStream(targetFile);
		byte[] buffer = new byte[4096];
		int count;
		// The loop stops when read returns 0 or -1. This method closes both streams, so callers
		// must not reuse is.
		while ((count = is.read(buffer)) > 0) {
			fos.write(buffer, 0, count);
		}
		fos.close();
		is.close();
	}

	/**
	 * 读取页面内容(UTF-8)：本地文件路径，或http(s)地址。读取失败时为""
	 */
	public static String getHtmlContent(String path) {
		try {
			InputStream is = path.startsWith("http://") || path.startsWith("https://")
					? new URL(path).openStream() : new FileInputStream(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) > 0) {
				bos.write(buffer, 0, count);
			}
			is.close();
			// The bytes are decoded once at the end, so a UTF-8 character split across two chunks
			// still decodes correctly.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, FileUtils.class.getName());
			return "";
		}
	}

	/**
	 * 把内容(UTF-8)写入文件，目录不存在时创建
	 */
	public static void stringToFile(String text, String path) {
		try {
			File file = new File(path);
			// For a bare file name getParentFile is null; the exception that follows is logged
			// like any other failure.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(text.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, FileUtils.class.getName());
		}
	}
}
