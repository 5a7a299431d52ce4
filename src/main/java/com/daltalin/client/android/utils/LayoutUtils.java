/*
 * Screen helpers: one keeps the screen bright with a wake lock, the other detects a 1280x720
 * display in either orientation.
 */
package com.daltalin.client.android.utils;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

public class LayoutUtils {

	/**
	 * 保持屏幕常亮，返回已获取的锁，由调用者释放
	 */
	@SuppressWarnings("deprecation")
	public static PowerManager.WakeLock screenWake(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "daltalin:screen");
		// Acquired without a timeout, so the screen stays on until the caller calls release on the
		// returned lock.
		wakeLock.acquire();
		return wakeLock;
	}

	/**
	 * 屏幕是否为1280x720(横竖都算)
	 */
	public static boolean checkDisplay1280_720(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Comparing max and min makes the check independent of orientation: 720x1280 and 1280x720
		// both pass.
		return Math.max(dm.widthPixels, dm.heightPixels) == 1280 && Math.min(dm.widthPixels, dm.heightPixels) == 720;
	}
}
