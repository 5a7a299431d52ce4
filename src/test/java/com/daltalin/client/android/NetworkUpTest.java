package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;

import com.daltalin.client.android.activity.ScanResultActivity;
import com.daltalin.client.android.activity.mymessage.BaseMessage;
import com.daltalin.client.android.bean.DisplayEngineBean;
import com.daltalin.client.android.bean.RegularBean;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.dbservice.ExceptionTableService;
import com.daltalin.client.android.dbservice.MyMessageTableService;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.dbservice.SaveMaxIDTableService;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.service.UserActiveService;
import com.daltalin.client.android.utils.FileUtils;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUpTest {
	private static final String GEO_RULE = "3f6b2c1e-8d4a-4e7b-9a15-6c2d0b7e4f90";

	/** A process of an app that has run before (its database made), with a crash stored since. */
	private static void installedWithACrash() {
		Host.newProcess();
		new ParserTableService(Host.app()).getWritableDatabase().close();
		ContentValues crash = new ContentValues();
		crash.put("exceptionMessage", "scan failed");
		crash.put("exceptionDatetime", "2013-05-01 10:00:00");
		new ExceptionTableService(Host.app()).insert(crash);
	}

	private static void networkUp() {
		Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.settle(500);
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void networkUpActivatesUpdatesRulesAndPagesUploadsCrashesAndFetchesMessages() throws Exception {
		installedWithACrash();
		networkUp();
		assertTrue(Host.ran.stream().anyMatch(c -> c instanceof UserActiveService));
		// the activation post carries the versions of the rules and resources held
		String activation = StubServer.records("/loganal/statistic/doings/start-up.action").get(0);
		assertTrue(activation, activation.contains("{\"id\":\"f1de8390-1238-400b-80cd-ad3c7122e888\",\"ver\":1}"));
		boolean stored = false;
		for (RegularBean rule : new ParserTableService(Host.app()).queryScanFileBeanList()) {
			stored |= rule.getId().equals(GEO_RULE);
		}
		assertTrue(stored);
		String pages = FileUtils.getScanResulFilePath(Host.app());
		assertEquals(read("stubs/data/res/text/text.html"), read(pages + "text/text.html"));
		assertEquals(read("stubs/data/res/geo/geo.html"), read(pages + "geo/geo.html"));

		assertTrue(StubServer.records("/loganal/base/exception/save-exception.action").get(0).contains("\"exceptionMessage\":\"scan failed\""));
		assertTrue(new ExceptionTableService(Host.app()).queryAll().isEmpty());

		List<BaseMessage> messages = new MyMessageTableService(Host.app()).queryAllItem();
		assertEquals(3, messages.size());
		assertEquals("文本页面已更新", messages.get(0).getTitle());
		List<BaseMessage> maxIds = new SaveMaxIDTableService(Host.app()).queryAllItem();
		assertEquals(2, maxIds.get(maxIds.size() - 1).getMaxId());

		// at the next start, a code of the new kind shows the new rule's page
		Host.launch();
		Host.waitFor(CaptureActivity.class, 30000);
		Host.previewFrame(BarcodeFormat.QR_CODE, "geo:31.23,121.47");
		ScanResultActivity result = Host.waitFor(ScanResultActivity.class, 30000);
		String page = read(shadowOf((android.webkit.WebView) result.findViewById(R.id.scan_result_webview)).getLastLoadedUrl().replaceFirst("^file://", ""));
		assertTrue(page, page.contains("纬度 31.23") && page.contains("经度 121.47"));
	}

	@Test
	public void scanScreenAppliesTheServersRulesToTheRunningApp() throws Exception {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 30000);
		Host.until(() -> Globals.scBeanList.stream().anyMatch(rule -> rule.getIdStr().equals(GEO_RULE)), 30000);
	}

	@Test
	public void aNewRuleFromTheServerIsStoredWithAllItsColumns() throws Exception {
		Host.newProcess();
		ParserTableService rules = new ParserTableService(Host.app());
		DisplayEngineBean engine = (DisplayEngineBean) new DisplayEngineBean().initWithJsonStr(read("stubs/data/engine.json"));
		rules.updateRegularContent(engine.getRegularContentList().get(0));
		assertTrue(rules.checkHasRegularContent(GEO_RULE));
		rules.close();
	}

	/** A page the server lacks is skipped: the page after it is still saved, and the lacking one gets no row, so it is asked for again. */
	@Test
	public void aPageTheServerLacksLeavesTheNextSavedAndIsAskedForAgain() throws Exception {
		installedWithACrash();
		StubServer.data("engine.json", read("stubs/data/engine.json").replace("\"baseResList\":[\n", "\"baseResList\":[\n"
				+ "{\"id\":\"lost\",\"res_url\":\"geo/lost.html\",\"pid\":\"" + GEO_RULE + "\",\"flag\":0,\"type\":\"geo\",\"filename\":\"lost.html\",\"version\":1},\n"));
		networkUp();
		assertEquals(read("stubs/data/res/text/text.html"), read(FileUtils.getScanResulFilePath(Host.app()) + "text/text.html"));
		assertFalse(new ParserTableService(Host.app()).queryBaseFileBeanList().stream().anyMatch(row -> row.getId().equals("lost")));
	}

	/** A server that takes the connection and never answers: the post gives up after its timeouts. */
	@Test
	public void postToAServerThatNeverAnswersGivesUp() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			HttpController post = new HttpController("http://127.0.0.1:" + silent.getLocalPort() + "/", "{}", Host.app());
			FutureTask<String> sent = new FutureTask<String>(post::httpSendDataBody);
			Thread sender = new Thread(sent);
			sender.setDaemon(true);
			sender.start();
			assertNull(sent.get(20, TimeUnit.SECONDS));
		}
	}

	/**
	 * Connections are refused, as when the server can't be reached; so are exits, so that a crash
	 * shows as the process killed rather than ending the test JVM.
	 */
	@Test
	@SuppressWarnings("removal")
	public void unreachableServerLeavesTheAppRunning() throws Exception {
		installedWithACrash();
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkConnect(String host, int port) {
				throw new SecurityException("unreachable " + host);
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			networkUp();
			// the crash handler kills the process two seconds after a crash
			Host.settle(2500);
		} finally {
			System.setSecurityManager(before);
		}
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// the crash that could not be sent is kept for the next upload
		assertEquals(1, new ExceptionTableService(Host.app()).queryAll().size());
	}
}
