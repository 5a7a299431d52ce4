/*
 * Opens a URL with an ACTION_VIEW intent from the stored activity. When no installed app can
 * handle the URL, a short toast is shown instead of crashing.
 */
package com.daltalin.client.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 通过手机上的应用市场打开应用的下载地址
 */
public class AppMarketsUtils {
	private Activity activity;

	public AppMarketsUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param url
	 *            应用市场地址，如market://details?id=包名
	 */
	public void appMarket(String url) {
		try {
			// ActivityNotFoundException is the only failure caught, so any URL that no app
			// resolves ends in the toast.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "您的手机没有应用市场！", Toast.LENGTH_SHORT).show();
		}
	}
}
