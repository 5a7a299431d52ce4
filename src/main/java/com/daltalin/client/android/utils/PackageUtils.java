/*
 * Checks for an installed app by asking PackageManager for its info; NameNotFoundException means
 * it is not installed.
 */
package com.daltalin.client.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

	/**
	 * 包名为packageName的应用是否已安装
	 */
	public static boolean isPackageInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
