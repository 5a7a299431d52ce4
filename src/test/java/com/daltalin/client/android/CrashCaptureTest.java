/*
 * Checks the crash path: a thread's uncaught exception must kill the process, add a row with its
 * message and time to the exception table, and write the thread name and message to the log file.
 * The test shifts the default time zone and refuses System.exit to the crashing thread, then
 * restores both in a finally block before asserting.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.daltalin.client.android.bean.ExceptionMessageBean;
import com.daltalin.client.android.dbservice.ExceptionTableService;
import com.daltalin.client.android.exception.ExceptionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

	/**
	 * The application installs QuickpaiExceptionHandler; a thread's uncaught exception reaches it. Its
	 * System.exit is refused, so that the test JVM lives on.
	 */
	@Test
	@SuppressWarnings("removal")
	public void uncaughtExceptionIsWrittenToTheTableAndTheLogFile() throws Exception {
		// a zone in which it is now the afternoon, so that a 12-hour clock shows another hour
		TimeZone zone = TimeZone.getDefault();
		// Hours to add to UTC so that local time reads 15 o'clock. For example, at 10 UTC
		// (15-10+24)%24 gives 5; at 20 UTC it gives 19, which the next line turns into -5, so the
		// zone is GMT-05:00.
		int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 11 ? offset - 24 : offset)));
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Host.launch();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("scan failed");
		}, "worker-7");
		SecurityManager before = Host.refuseExit();
		String start;
		String end;
		try {
			// The minute is read before the crash and again after join; the stored time may start
			// with either, which allows for a minute boundary passing in between.
			start = minute.format(new Date());
			crashing.start();
			crashing.join();
			end = minute.format(new Date());
		} finally {
			System.setSecurityManager(before);
			TimeZone.setDefault(zone);
		}
		// ShadowProcess only records the kill, so the JVM keeps running for the checks below.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		List<ExceptionMessageBean> rows = new ExceptionTableService(Host.app()).queryAll();
		// The newest row is the last in the list, so rows written by earlier runs do not matter.
		assertEquals("scan failed", rows.get(rows.size() - 1).getExceptionMessage());
		String stored = rows.get(rows.size() - 1).getExceptionDatetime();
		assertTrue(stored, stored.startsWith(start) || stored.startsWith(end));
		String log = new String(Files.readAllBytes(new File(ExceptionUtils.LOG_FILE).toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("worker-7: scan failed"));
	}
}
