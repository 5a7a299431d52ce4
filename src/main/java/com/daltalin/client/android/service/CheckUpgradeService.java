/*
 * Checks in the background for a newer app version. onHandleIntent fetches a tagged reply over
 * HTTP and reads the version code, package URL, force flag and notice text from it through
 * UpgradeUtils. It then compares the version with the installed versionCode. A forced upgrade
 * starts UpgradeSoftwareService directly; otherwise a notification opens UpgradeDialogActivity.
 * Both paths store the URL in Globals.downloadUrl before anything reads it, and any failure is
 * logged and ends the check.
 */
package com.daltalin.client.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.upgrade.UpgradeDialogActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.utils.UpgradeUtils;

public class CheckUpgradeService extends IntentService {
	/**
	 * Notice text from the latest reply; set before showUpgradeInfoNotification puts it into the
	 * intent.
	 */
	private String notification;

	public CheckUpgradeService() {
		super("CheckUpgradeService");
	}
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super. onStart(intent, startId);
		
	}
	
	public void setIntentRedelivery(boolean enabled) {
		super.setIntentRedelivery(enabled);
	}
	

	public IBinder onBind(Intent arg0) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);

	}

	protected void onHandleIntent(Intent intent) {
		// onHandleIntent runs on the IntentService worker thread, so this blocking request stays
		// off the main thread.
		HttpController controller = new HttpController("http://upgrade.example/loganal/erweima2.0/Upgrade/Upgrade.jsp", "",
				CheckUpgradeService.this);
		try {
			String content = controller.httpSendDataBody();

			// A reply counts only if it holds both the url and versionCode tags; anything else
			// ends the check silently.
			if (content != null && !content.equals("")
					&& content.contains("<url>")&&content.contains("<versionCode>")) {
				String versioncode = UpgradeUtils.getVersionCode(content);
				String url = UpgradeUtils.getPackageUrl(content);
				String forceUpgrade = UpgradeUtils.getForceUpgrade(content);
				notification = UpgradeUtils.getNotification(content);
				
				
				// A non-numeric code throws NumberFormatException, which the catch logs. Example:
				// "25" against installed 24 triggers an upgrade, as does "24.5".
				double version = Double.valueOf(versioncode);
				
				PackageInfo info = getPackageManager().getPackageInfo(
						"com.daltalin.client.android", 0);

				int currentVersion = info.versionCode;

				if (version>currentVersion) {
					// Only "true", in any case, forces the download; any other text, including
					// null, leads to the notification.
					boolean forceUp = Boolean.parseBoolean(forceUpgrade);
					if (forceUp) {
						startDownService(url);
					} else {
						showUpgradeInfoNotification(url);
					}
				}

			}

		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, CheckUpgradeService.class.getName());
		}

	}

	private void showUpgradeInfoNotification(String url) {
		Globals.downloadUrl = url;
		updateNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateIntent = new Intent(this, UpgradeDialogActivity.class);
		updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		updateIntent.putExtra(Constants.UPGRADE_MESSAGE, notification);
		updateIntent.putExtra(Constants.UPGRADE_URL, url);
		// FLAG_UPDATE_CURRENT makes a repeated check refresh the extras of the existing pending
		// intent instead of keeping stale ones.
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		updateNotification.icon = R.drawable.quickpai_icon;
		updateNotification.setLatestEventInfo(this, "快拍二维码", "检测到新版本！",
				updatePendingIntent);
		updateNotification.tickerText = "检测到新版本！";

		// Notification id 0 is also used by the download service, so its progress replaces this
		// notice.
		updateNotificationManager.notify(0, updateNotification);
	}

	private void startDownService(String url) {
		Intent service = new Intent(CheckUpgradeService.this,
				UpgradeSoftwareService.class);
		// The URL travels through Globals rather than an extra; UpgradeSoftwareService copies it
		// into downUrl when it is created.
		Globals.downloadUrl = url;
		startService(service);
	}

}
