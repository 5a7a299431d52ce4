package com.daltalin.client.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.daltalin.client.android.Host;
import com.daltalin.client.android.R;
import com.daltalin.client.android.database.HistoryBean;
import com.daltalin.client.android.dbservice.HistoryTableService;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.tasks.HandleBarcodeResultTask;
import com.daltalin.client.android.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

	/** Starts the app and hands the code to HandleBarcodeResultTask as the scan screen does. */
	static ScanResultActivity scan(String code, String format) {
		Host.launch();
		new HandleBarcodeResultTask(Host.waitFor(CaptureActivity.class, 60000), code, format, false).execute();
		return Host.waitFor(ScanResultActivity.class, 60000);
	}

	static String page(ScanResultActivity result) {
		WebView web = (WebView) result.findViewById(R.id.scan_result_webview);
		return FileUtils.getHtmlContent(shadowOf(web).getLastLoadedUrl().replaceFirst("^file://", ""));
	}

	/** Follows the page's link that starts with http://client[action, as the WebView hands it over. */
	static void click(ScanResultActivity result, String action) {
		Matcher link = Pattern.compile("href=\"(http://client\\[" + Pattern.quote(action) + "[^\"]*)\"").matcher(page(result));
		assertTrue(action, link.find());
		WebView web = (WebView) result.findViewById(R.id.scan_result_webview);
		// the WebView hands a link's UTF-8 bytes over as ISO-8859-1 characters
		String url = new String(link.group(1).getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		Host.idle();
	}

	@Test
	public void scannedCardEndsOnItsWrittenResultPageWithHistoryRow() {
		String code = "MECARD:N:张三;TEL:13800000000;EMAIL:zs@example.com;;";
		ScanResultActivity result = scan(code, "QR_CODE");
		WebView web = (WebView) result.findViewById(R.id.scan_result_webview);
		File written = new File(FileUtils.getScanResulFilePath(result) + "namecard/result.html");
		assertEquals("file:///" + written.getPath(), shadowOf(web).getLastLoadedUrl());
		String page = page(result);
		assertTrue(page, page.contains("姓名：张三") && page.contains("手机：13800000000") && page.contains("邮箱：zs@example.com"));
		List<HistoryBean> history = new HistoryTableService(result).queryByContent(code);
		assertEquals(1, history.size());
		assertEquals("张三,13800000000", history.get(0).getName());
		assertEquals("namecard", history.get(0).getCodeType());
	}
}
