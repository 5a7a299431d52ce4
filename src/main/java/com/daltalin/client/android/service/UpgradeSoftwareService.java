/*
 * Downloads the upgrade package to external storage and reports on one notification with id 0.
 * onHandleIntent chooses the URL, posts a 0% notice and starts a thread running updateRunnable.
 * That runnable recreates the file, calls downloadUpdateFile and sends DOWN_SUCCESS or DOWN_FAIL
 * to updateHandler. The handler turns the same notification into an install prompt for the saved
 * package or a failure notice. The file, notification objects and message are fields shared
 * between the service, the download thread and the handler.
 */
package com.daltalin.client.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.daltalin.client.android.R;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeSoftwareService extends IntentService {

	public UpgradeSoftwareService() {
		super("UpgradeSoftwareService");
	}

	private static final int DOWN_SUCCESS = 0;

	private static final int DOWN_FAIL = 1;

	private File updateFile = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	/**
	 * Copied from Globals when the service object is built, so callers must set
	 * Globals.downloadUrl before startService; a non-empty UPGRADE_URL extra overrides it.
	 */
	private String downUrl = Globals.downloadUrl;

	public IBinder onBind(Intent arg0) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns the number of bytes written. A 404 returns 0 without creating a stream, and so does
	 * an empty body, which the caller treats as failure.
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile)
			throws Exception {
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ currentSize + "-");
			}
			// Allows 20 seconds to connect and 120 seconds between reads.
			httpConnection.setConnectTimeout(20 * 1000);
			httpConnection.setReadTimeout(120 * 1000);
			// Content length is -1 when the server sends none, which turns off the progress
			// updates below.
			updateTotalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == 404) {
				return 0;
			}
			is = httpConnection.getInputStream();
			// Opened without append, so any earlier partial file is overwritten.
			fos = new FileOutputStream(saveFile, false);

			byte buffer[] = new byte[4096];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;

				// 每增加10%更新一次通知栏进度
				if (updateTotalSize > 0 && ((downloadCount == 0)
						|| (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount)) {
					downloadCount += 10;
					updateNotification.setLatestEventInfo(
							UpgradeSoftwareService.this, "正在下载",
							(int) (totalSize * 100 / updateTotalSize) + "%",
							updatePendingIntent);
					updateNotificationManager.notify(0, updateNotification);
				}
			}
		} finally {
			// Runs on success, 404 and exceptions alike; an exception still reaches the caller
			// after cleanup.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return totalSize;
	}

	class updateRunnable implements Runnable {
		public void run() {
			try {
				// Deleting and recreating leaves an empty file, so a failed download never leaves
				// an old package behind.
				if (updateFile.exists()) {
					updateFile.delete();
				}
				updateFile.createNewFile();
				long downloadSize = downloadUpdateFile(downUrl, updateFile);
				if (downloadSize > 0) {
					// The one Message obtained at construction is sent once per run; it already
					// targets updateHandler.
					message.what = DOWN_SUCCESS;
					updateHandler.sendMessage(message);
				} else {
					message.what = DOWN_FAIL;
					updateHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				ExceptionUtils.printErrorLog(ex, UpgradeSoftwareService.class
						.getName());

				message.what = DOWN_FAIL;
				updateHandler.sendMessage(message);
			}
		}
	}

	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra(Constants.UPGRADE_URL);
		if (url != null && !url.equals("")) {
			this.downUrl = url;

		}
		updateNotificationManager = (NotificationManager) UpgradeSoftwareService.this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateIntent = new Intent();
		updatePendingIntent = PendingIntent.getActivity(
				UpgradeSoftwareService.this, 0, updateIntent, 0);

		updateNotification.icon = R.drawable.quickpai_icon;
		updateNotification.setLatestEventInfo(UpgradeSoftwareService.this,
				"快拍二维码", "0%", updatePendingIntent);
		// The 0% notice is posted before the storage check, so it appears even when no download
		// follows.
		updateNotificationManager.notify(0, updateNotification);

		if (FileUtils.checkHasSD()) {
			updateFile = new File(Environment.getExternalStorageDirectory(),
					Constants.APK_NAME);
			updateNotification.tickerText = "开始下载";
			new Thread(new updateRunnable()).start();
		} else {
			// Without external storage only the ticker text changes; nothing is re-posted and no
			// download starts.
			updateNotification.tickerText = "您的手机未安装SD卡，请安装！";
		}

	}

	/**
	 * The service object is created on the main thread, so this Handler runs its callbacks on the
	 * main looper even though messages come from the download thread.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_SUCCESS: {
				Uri uri = Uri.fromFile(updateFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// The pending intent now opens the package installer on the saved file, so tapping
				// the finished notice starts the install.
				updatePendingIntent = PendingIntent.getActivity(
						UpgradeSoftwareService.this, 0, intent, 0);

				updateNotification.defaults = Notification.DEFAULT_SOUND;
				updateNotification.setLatestEventInfo(
						UpgradeSoftwareService.this, "快拍二维码", "下载完成,点击安装。",
						updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
			}
				break;

			case DOWN_FAIL: {
				// The failure notice keeps the earlier pending intent built on an empty Intent.
				updateNotification.setLatestEventInfo(
						UpgradeSoftwareService.this, "快拍二维码", "下载失败。",
						updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
			}
				break;
			}
		}
	};
	/**
	 * Must stay below updateHandler: field initializers run in order, and an earlier one would see
	 * a null handler.
	 */
	private Message message = updateHandler.obtainMessage();

}
