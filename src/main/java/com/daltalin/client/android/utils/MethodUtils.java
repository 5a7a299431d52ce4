/*
 * Assorted helpers: the external storage root, regex checks for email and web addresses, random
 * UUIDs, and saving a PNG screenshot of an activity's window into a directory.
 */
package com.daltalin.client.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.exception.ExceptionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
		// The scheme is optional. "example.com:8080/x" passes, while "localhost" fails because at
		// least one dotted part is required; the path allows no whitespace.
		return Pattern.matches("^((https?|ftp)://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$", url);
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 截取当前界面，保存为Constants.SD_SCAN_PATH下的name.png
	 */
	public static void getScreenShot(Activity activity, String name) {
		getScreenShot(activity, name, Constants.SD_SCAN_PATH);
	}

	/**
	 * 截取当前界面，保存为目录dir下的name.png
	 */
	public static void getScreenShot(Activity activity, String name, String dir) {
		try {
			View view = activity.getWindow().getDecorView();
			// Math.max(1, ...) keeps createBitmap from throwing when the view has not been laid
			// out (width or height 0), giving a 1x1 image instead.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// Errors from drawing or saving are logged only, so callers get no signal when the
			// file is missing.
			saveMyBitmap(name, bitmap, dir);
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, MethodUtils.class.getName());
		}
	}

	/**
	 * 把图片保存为目录dir下的name.png，目录不存在时创建
	 */
	public static void saveMyBitmap(String name, Bitmap bitmap, String dir) throws IOException {
		new File(dir).mkdirs();
		// An existing name.png is overwritten. The quality value 100 has no effect for PNG.
		FileOutputStream fos = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
	}
}
