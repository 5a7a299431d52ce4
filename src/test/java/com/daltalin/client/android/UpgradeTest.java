/*
 * Checks the app's update paths against the stub server, from start and from the hub. upgradeData
 * starts a new process and writes the server's upgrade.properties. The app is then launched, and
 * the tests watch the notifications, the dialogs shown and the APK written to Host.SDCARD. The
 * tests that call no upgradeData expect the server's existing data to offer a newer, unforced
 * version. assertApkInstallable is the shared end check for the success paths.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;

import com.daltalin.client.android.activity.MainActivity;
import com.daltalin.client.android.activity.upgrade.UpgradeDialogActivity;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.service.UpgradeSoftwareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The update check at start (CheckUpgradeService) and from the hub (CheckUpgradeTask), against the server's upgrade data. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	/**
	 * Where the downloaded package must land; assertApkInstallable compares it byte for byte with
	 * stubs/data/kuaipai.apk.
	 */
	private static final File APK = new File(Host.SDCARD, "kuaipai.apk");
	/**
	 * Written into the server's upgrade data and expected back as the dialog message.
	 */
	private static final String NOTICE = "新版本2.0：扫描更快，新增消息中心。";

	@Test
	public void newerVersionNotifiesAndItsDialogDownloadsTheApk() throws Exception {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 30000);
		Notification found = notification();
		assertEquals("检测到新版本！", text(found));
		// Starting the notification's saved content intent stands in for a tap on it, which must
		// bring up the upgrade dialog activity.
		Host.startActivity(shadowOf(found.contentIntent).getSavedIntent());
		assertTrue(Host.current() instanceof UpgradeDialogActivity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(NOTICE, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertApkInstallable();
	}

	@Test
	public void forcedUpgradeDownloadsWithoutAsking() throws Exception {
		upgradeData("2", "true");
		Host.launch();
		// no tap on a notification: the check itself started the download
		assertApkInstallable();
	}

	@Test
	public void sameVersionShowsNothingAtStartAndNewestVersionInTheHub() throws Exception {
		// Version code 1 is the same version here: nothing is posted at start, and the hub check
		// answers with the newest-version message.
		upgradeData("1", "false");
		Host.launch();
		CaptureActivity capture = Host.waitFor(CaptureActivity.class, 30000);
		// A short extra wait, so that a notification posted late would still fail the empty check.
		Host.settle(300);
		assertTrue(notifications().isEmpty());
		MainActivity main = openHub(capture);
		main.findViewById(R.id.more_checkupdate_id).performClick();
		// The hub check answers in the background, so this polls until an alert dialog exists.
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.newest_version), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void hubCheckOffersNewerVersionAndDownloadsOnConfirm() throws Exception {
		Host.launch();
		MainActivity main = openHub(Host.waitFor(CaptureActivity.class, 30000));
		main.findViewById(R.id.more_checkupdate_id).performClick();
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.update_tips), shadowOf(dialog).getTitle().toString());
		assertEquals(NOTICE, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertApkInstallable();
	}

	/** The server offers a package it doesn't hold (404): the user is told once and the app runs on. */
	@Test
	@SuppressWarnings("removal")
	public void missingPackageSaysDownloadFailedAndTheAppRunsOn() throws Exception {
		upgradeData("2", "false", "missing.apk");
		// refuseExit returns the security manager it replaced, which the finally block puts back
		// so that later tests run with the old one.
		SecurityManager before = Host.refuseExit();
		try {
			Host.launch();
			Host.waitFor(CaptureActivity.class, 30000);
			Host.startActivity(shadowOf(notification().contentIntent).getSavedIntent());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Polls until the first notification's text turns into the download-failed text.
			Host.until(() -> text(notification()).equals("下载失败。"), 30000);
			// the crash handler would kill the process two seconds after a crash
			Host.settle(3000);
		} finally {
			System.setSecurityManager(before);
		}
		// The process must not have been killed, and the failure notice must still be the one
		// shown after the wait.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("下载失败。", text(notification()));
	}

	/** A new process, whose server's upgrade data is this. */
	private static void upgradeData(String versionCode, String forceUpgrade) throws Exception {
		upgradeData(versionCode, forceUpgrade, "kuaipai.apk");
	}

	private static void upgradeData(String versionCode, String forceUpgrade, String apk) throws Exception {
		Host.newProcess();
		// The properties text holds one key=value per line; the notice comes last, so its text
		// ends the file.
		StubServer.data("upgrade.properties", "versionCode=" + versionCode + "\napk=" + apk + "\nforceUpgrade=" + forceUpgrade
				+ "\nnotification=" + NOTICE + "\n");
	}

	private static MainActivity openHub(CaptureActivity capture) {
		// A menu key press on the scan screen is what opens the hub, MainActivity.
		capture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return Host.waitFor(MainActivity.class, 30000);
	}

	/** UpgradeSoftwareService ran, the server's APK is on the SD card and the last notification installs it. */
	private static void assertApkInstallable() throws Exception {
		// Polls for the finished-download text, since the download runs in the background after
		// the click or the forced check.
		Host.until(() -> !notifications().isEmpty() && text(notification()).equals("下载完成,点击安装。"), 30000);
		assertTrue(Host.ran.stream().anyMatch(c -> c instanceof UpgradeSoftwareService));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/kuaipai.apk").toPath()), Files.readAllBytes(APK.toPath()));
		// The install intent must be a VIEW of the SD card file with the package-archive MIME
		// type.
		Intent install = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(APK), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static Notification notification() {
		// Returns the first notification in the shadow's list and throws if there is none; callers
		// that wait for a given text poll until it matches.
		return notifications().get(0);
	}

	private static String text(Notification notification) {
		// String.valueOf turns a missing text into the string null instead of throwing, so the
		// equals checks just keep failing until the text arrives.
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
