/*
 * Tests for matching scanned codes to type rules and filling the result page of the matched type.
 * Before each test, a new process and InitDBScanFileService provide the rules and templates.
 * rule() returns the matched rule's English type name, page() runs the navigation and then reads
 * the filled result.html back from the scan-result folder for that type, and assertFilled checks
 * that given substrings appear. A bulk flag of true opens no result screen, while each scan is
 * still written to history.
 */
package com.daltalin.client.android.scan.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daltalin.client.android.Host;
import com.daltalin.client.android.activity.ScanResultActivity;
import com.daltalin.client.android.dbservice.HistoryTableService;
import com.daltalin.client.android.service.InitDBScanFileService;
import com.daltalin.client.android.utils.FileUtils;
import com.daltalin.client.android.utils.HandleCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rule matching and placeholder filling that the result pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class HandleBarcodeResultTest {

	@Before
	public void rulesAndTemplates() {
		Host.newProcess();
		// The service runs before every test because both rule lookups and page files depend on
		// what it sets up.
		Host.startService(new Intent(Host.app(), InitDBScanFileService.class));
	}

	private static String rule(String code, String format) {
		return HandleCodeUtils.getScanCodeBean(code, Host.app(), format).getTypeEn();
	}

	@Test
	public void firstRuleInCodeorderThatFitsTheFormatWins() {
		// book (codeorder 1) comes before product (0); both are 1D rules
		assertEquals("book", rule("9787111111113", "EAN_13"));
		assertEquals("product", rule("6901234567892", "EAN_13"));
		// a QR code of digits is no product: it falls to text, which takes any format
		assertEquals("text", rule("6901234567892", "QR_CODE"));
		assertEquals("text", rule("ABC-123", "CODE_128"));
		// a download site's rule (codeorder 1) comes before the plain URL rule (0)
		assertEquals("cooperation", rule("http://url.d.cn/game/1", "QR_CODE"));
		assertEquals("http", rule("http://www.example.com/", "QR_CODE"));
	}

	private static String page(String code, String format, String type) {
		// The false flag is the single-scan mode, in which the page is written and the result
		// screen is opened.
		new HandleBarcodeResult(Host.app(), code, format, false).navToBarcodeResultActivity();
		// The page path is the scan-result folder, then the type name, then /result.html, for
		// example the text page under text/result.html.
		return FileUtils.getHtmlContent(FileUtils.getScanResulFilePath(Host.app()) + type + "/result.html");
	}

	private static void assertFilled(String page, String... fields) {
		for (String field : fields) {
			assertTrue(field + " in " + page, page.contains(field));
		}
	}

	@Test
	public void pagesAreFilledFromTheRulesGroups() {
		assertFilled(page("http://www.example.com/a?b=1", "QR_CODE", "http"), "<p>http://www.example.com/a?b=1</p>",
				"client[browser:http://www.example.com/a?b=1]");
		assertFilled(page("tel:13800000000", "QR_CODE", "tel"), "client[tel:13800000000]");
		assertFilled(page("smsto:13800000000:你好", "QR_CODE", "sms"), "号码：13800000000", "内容：你好",
				"client[sms:13800000000:你好]");
		assertFilled(page("mailto:zs@example.com", "QR_CODE", "email"), "client[mailto:zs@example.com]");
		assertFilled(page("6901234567892", "EAN_13", "product"), "条码：6901234567892");
		assertFilled(page("hello world", "QR_CODE", "text"), "<p>hello world</p>");
		// child-regex rules: each child's groups fill their own placeholders
		assertFilled(page("MECARD:N:张三;ORG:示例公司;TEL:13800000000;EMAIL:zs@example.com;ADR:北京;;", "QR_CODE", "namecard"),
				"姓名：张三", "公司：示例公司", "手机：13800000000", "邮箱：zs@example.com", "地址：北京");
		assertFilled(page("WIFI:S:home;P:secret;T:WPA;;", "QR_CODE", "wifi"), "网络：home", "密码：secret", "加密：WPA");
		// dollar signs, backslashes and markup characters are written as text
		assertFilled(page("5$ \\ off", "QR_CODE", "text"), "<p>5$ \\ off</p>");
		assertFilled(page("Tom & Jerry <3", "QR_CODE", "text"), "<p>Tom &amp; Jerry &lt;3</p>");
		// The backslash does not escape the following semicolon: the password field ends there,
		// and its value is "pa$1\".
		assertFilled(page("WIFI:S:home;P:pa$1\\;T:WPA;;", "QR_CODE", "wifi"), "密码：pa$1\\");
	}

	@Test
	public void unmatchedCodeOpensItsPageAndBulkScansOpenNone() {
		// A bare activity is the launcher, so the next started intent can be read from its shadow.
		Activity scanner = Robolectric.setupActivity(Activity.class);
		// an empty code fits no rule, not even text's
		new HandleBarcodeResult(scanner, "", "QR_CODE", false).navToBarcodeResultActivity();
		assertEquals(ScanResultActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
		new HandleBarcodeResult(scanner, "hello", "QR_CODE", true).navToBarcodeResultActivity();
		assertNull(shadowOf(scanner).getNextStartedActivity());
		// Both scans are recorded, including the bulk one that opened nothing, giving two history
		// rows.
		assertEquals(2, new HistoryTableService(scanner).queryAllItem().size());
	}
}
