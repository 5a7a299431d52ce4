/*
 * Starts platform activities that share text by SMS or email, and checks whether a fixed email
 * package is installed. It also drives a microblog share that either reuses a saved OAuth token
 * pair or fetches a request token and opens the authorize page in the stock browser. That path
 * records the wifi IP in Configuration.wifiIp and keeps OAuth state in the static oauth and auth
 * fields. The text travels through Globals.SHARE_TEXT on the browser route and through an intent
 * extra on the saved-token route.
 */
package com.daltalin.client.android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;
import com.daltalin.client.android.R;

import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.share.qq.OAuthActivity;
import com.daltalin.client.android.share.qq.beans.OAuth;
import com.daltalin.client.android.share.qq.utils.Configuration;
import com.daltalin.client.android.share.qq.utils.OAuthClient;
import com.daltalin.client.android.share.qq.utils.TokenStore;
import com.daltalin.client.android.share.qq.utils.Utils;

import java.util.List;

public class ShareUtils {
	/**
	 * Replaced on every sendTXWeibo call; after a request-token fetch it holds the returned token
	 * and status.
	 */
	public static OAuth oauth = null;

	public static OAuthClient auth = null;

	public static void sendMessage(Context context, String contents,
			String imagePath) {
		// Opens the messaging app with contents pre-filled through the sms_body extra; with no app
		// for this type, startActivity throws to the caller.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("sms_body", contents);
		intent.setType("vnd.android-dir/mms-sms");
		context.startActivity(intent);
	}

	public static void sendEmail(Context context, String contents) {
		Uri uri = null;
		try {
			// ACTION_SENDTO with a bare mailto: leaves the recipient empty; when no app handles
			// it, startActivity throws and the catch shows a toast instead.
			uri = Uri.parse("mailto:");
			Intent emailintent = new Intent(android.content.Intent.ACTION_SENDTO, uri);

			emailintent.putExtra(Intent.EXTRA_TEXT, contents);
			context.startActivity(emailintent);
		} catch (Exception e) {
			Toast.makeText(context, "您的手机没有邮件，无法分享！", Toast.LENGTH_SHORT).show();
		}
	}
	

	public static boolean checkApkExist(Context context) {
		boolean bRet = false;
		String packageName = "com.android.email";

		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// Returns true only when the package manager knows the fixed package;
			// GET_UNINSTALLED_PACKAGES also counts one uninstalled with its data kept, and an
			// unknown name throws NameNotFoundException, giving false.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			bRet = (info == null) ? false : true;
		} catch (PackageManager.NameNotFoundException e) {
			bRet = false;
		}
		return bRet;
	}

	

	public static void sendTXWeibo(Activity activity, String content) {
		// 得到wifi ip 地址
		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getIpAddress packs the IPv4 address into an int, 0 without a wifi connection, and
		// Utils.intToIp converts it for Configuration.wifiIp.
		int ipAddress = wifiInfo.getIpAddress();
		Configuration.wifiIp = Utils.intToIp(ipAddress);
		String appName = "QWeibo4Android";
		oauth = new OAuth("qweibo4android://OAuthActivity");
		// 读取保存的token
		String[] oauth_token_array = TokenStore.fetch(activity);
		String oauth_token = oauth_token_array[0];
		String oauth_token_secret = oauth_token_array[1];

		
		// 验证是否有WEB浏览器
		
		List<PackageInfo> lsPackageInfo = activity.getPackageManager().getInstalledPackages(0);
		boolean hasBrowser = false;
		for(PackageInfo pi : lsPackageInfo) {
			if(pi.packageName.contains("com.android.browser")) {
				hasBrowser = true;
				break;
			}
		}

		/* 如果已经存在token，则可以直接进入发布页面 */
		if (oauth_token == null || oauth_token_secret == null) {
			try {
				auth = new OAuthClient();
				// The call replaces oauth with the client's result, whose status and token drive
				// the branches below; any exception here ends in the share-failed toast.
				oauth = auth.requestToken(oauth);
				// Status 1 means the request token failed.
				if (oauth.getStatus() == 1) {
					System.out.println("Get Request Token failed!");
					Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
				} else {
					String url = "http://open.t.qq.com/cgi-bin/authorize?oauth_token="
							+ oauth.getOauth_token();
					Log.d(appName, "AndroidExample url = " + url);
					Uri uri = Uri.parse(url);
					if(hasBrowser) {
						Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
						ComponentName comp = new ComponentName("com.android.browser",
								"com.android.browser.BrowserActivity");
						mIntent.setComponent(comp);
						// NO_HISTORY keeps the browser activity out of the back stack once the
						// user leaves it. The text goes into Globals.SHARE_TEXT because this
						// intent targets the browser and carries no share text.
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						Globals.SHARE_TEXT = content;
						activity.startActivity(mIntent);
					} else {
						Toast.makeText(activity, "您当前浏览器无法分享腾讯微博！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
			}
		} 
		else {
			// With a saved pair, OAuthActivity receives the token, secret and text directly,
			// skipping the browser round trip.
			Intent intent = new Intent(activity, OAuthActivity.class);
			intent.putExtra("oauth_token", oauth_token);
			intent.putExtra("oauth_token_secret", oauth_token_secret);
			intent.putExtra("tx_weibo_text", content);
			activity.startActivity(intent);
		}
	}

}
