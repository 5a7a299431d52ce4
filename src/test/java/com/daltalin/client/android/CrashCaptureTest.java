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
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

	/**
	 * The application installs QuickpaiExceptionHandler; a thread's uncaught exception reaches it. Its
	 * System.exit is refused for that thread only, so that the test JVM lives on.
	 */
	@Test
	@SuppressWarnings("removal")
	public void uncaughtExceptionIsWrittenToTheTableAndTheLogFile() throws Exception {
		Host.launch();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("scan failed");
		}, "worker-7");
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				if (Thread.currentThread() == crashing) {
					throw new SecurityException("exit " + status);
				}
			}
		});
		try {
			crashing.start();
			crashing.join();
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		List<ExceptionMessageBean> rows = new ExceptionTableService(Host.app()).queryAll();
		assertEquals("scan failed", rows.get(rows.size() - 1).getExceptionMessage());
		String log = new String(Files.readAllBytes(new File(ExceptionUtils.LOG_FILE).toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("worker-7: scan failed"));
	}
}
