package com.daltalin.client.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.daltalin.client.android.Host;
import com.daltalin.client.android.R;
import com.daltalin.client.android.StubServer;
import com.daltalin.client.android.activity.more.CommonMoreBrowserActivity;
import com.daltalin.client.android.activity.video.PlayVideoActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.database.FavoriteBean;
import com.daltalin.client.android.database.HistoryBean;
import com.daltalin.client.android.dbservice.FavoriteTableService;
import com.daltalin.client.android.dbservice.HistoryTableService;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.share.qq.OAuthActivity;
import com.daltalin.client.android.share.qq.api.T_API;
import com.daltalin.client.android.tasks.HandleBarcodeResultTask;
import com.daltalin.client.android.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

	/** Starts the app and hands the code to HandleBarcodeResultTask as the scan screen does. */
	static ScanResultActivity scan(String code, String format) {
		Host.launch();
		// The task runs with the scan screen as its activity, so the result page opens from it as
		// it would after a real decode.
		new HandleBarcodeResultTask(Host.waitFor(CaptureActivity.class, 60000), code, format, false).execute();
		return Host.waitFor(ScanResultActivity.class, 60000);
	}

	static WebView web(Activity activity) {
		return (WebView) activity.findViewById(R.id.scan_result_webview);
	}

	static String page(ScanResultActivity result) {
		return FileUtils.getHtmlContent(shadowOf(web(result)).getLastLoadedUrl().replaceFirst("^file://", ""));
	}

	/** Follows the page's link that starts with http://client[action, as the WebView hands it over. */
	static void click(ScanResultActivity result, String action) {
		Matcher link = Pattern.compile("href=\"(http://client\\[" + Pattern.quote(action) + "[^\"]*)\"").matcher(page(result));
		assertTrue(action, link.find());
		navigate(result, link.group(1));
	}

	/** The WebView hands a link's UTF-8 bytes over as ISO-8859-1 characters. */
	static void navigate(ScanResultActivity result, String url) {
		// Encoding as UTF-8 and reading the bytes back as ISO-8859-1 gives one char per byte, so a
		// three-byte Chinese character becomes three chars, and the app's decoding sees what a
		// device would pass it.
		url = new String(url.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		shadowOf(web(result)).getWebViewClient().shouldOverrideUrlLoading(web(result), url);
		// Idling the main looper runs whatever the handler posted, before the caller checks the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the newest on-screen hint. */
	static String hint(Activity activity) {
		String text = null;
		// The views added to the activity's window manager are scanned in order, and the last one
		// with id message wins; the result is null when no hint was shown.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (view.getId() == R.id.message) {
				text = ((TextView) view).getText().toString();
			}
		}
		return text;
	}

	/** What was posted to the server's path, once something was. */
	static List<String> posted(final String path) throws Exception {
		// Posts reach the stub server asynchronously, so this polls its records until at least one
		// line exists.
		Host.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !StubServer.records(path).isEmpty();
			}
		}, 60000);
		return StubServer.records(path);
	}

	static Intent lastOutside() {
		// A short settle lets pending starts go out before the newest recorded outside intent is
		// read; an empty list throws.
		Host.settle(300);
		return Host.outside.get(Host.outside.size() - 1);
	}

	@Test
	public void scannedCardEndsOnItsWrittenResultPageWithHistoryAndServerRecord() throws Exception {
		String code = "MECARD:N:张三;TEL:13800000000;EMAIL:zs@example.com;;";
		ScanResultActivity result = scan(code, "QR_CODE");
		File written = new File(FileUtils.getScanResulFilePath(result) + "namecard/result.html");
		// The name card template is written to namecard/result.html under the scan-result path and
		// loaded from there.
		assertEquals("file:///" + written.getPath(), shadowOf(web(result)).getLastLoadedUrl());
		String page = page(result);
		assertTrue(page, page.contains("姓名：张三") && page.contains("手机：13800000000") && page.contains("邮箱：zs@example.com"));
		List<HistoryBean> history = new HistoryTableService(result).queryByContent(code);
		assertEquals(1, history.size());
		// The history row keeps the card's name and phone, joined by a comma.
		assertEquals("张三,13800000000", history.get(0).getName());
		assertEquals("namecard", history.get(0).getCodeType());
		// The use-statistics post is URL-encoded, so it is decoded before the code and its type
		// name are checked.
		String record = URLDecoder.decode(posted("/loganal/useStat.action").get(0), "UTF-8");
		assertTrue(record, record.contains("barcodeContent=" + code) && record.contains("barcodeType=名片"));
	}

	@Test
	public void cardLinksDialMailAndAddTheContact() {
		ScanResultActivity result = scan("MECARD:N:张三;ORG:示例公司;TEL:13800000000;EMAIL:zs@example.com;;", "QR_CODE");
		click(result, "tel");
		Intent dial = lastOutside();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
		click(result, "addcontact");
		Intent contact = lastOutside();
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		assertEquals("张三", contact.getStringExtra("name"));
		assertEquals("示例公司", contact.getStringExtra("company"));
		assertEquals("13800000000", contact.getStringExtra("phone"));
		assertEquals("zs@example.com", contact.getStringExtra("email"));
		// no mail app: a hint instead
		shadowOf(Host.app()).checkActivities(true);
		click(result, "mailto");
		assertEquals("您的手机邮箱不存在或未认证账号，无法发送！", hint(result));
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
		shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
		sendTo.addCategory(Intent.CATEGORY_DEFAULT);
		sendTo.addDataScheme("mailto");
		// Registering an activity with a SENDTO filter for the mailto scheme in the default
		// category gives the intent a handler, so the second click goes out.
		shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(mail, sendTo);
		click(result, "mailto");
		assertEquals("mailto:zs@example.com", lastOutside().getDataString());
	}

	@Test
	public void smsLinkOpensTheMessageApp() {
		// The smsto form carries the number and then the body after a colon; the link splits them
		// into the intent data and the sms_body extra.
		ScanResultActivity result = scan("smsto:13800000000:你好", "QR_CODE");
		click(result, "sms");
		Intent sms = lastOutside();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000000", sms.getDataString());
		assertEquals("你好", sms.getStringExtra("sms_body"));
		// a link with the number alone
		navigate(result, "http://client[sms:13800000000]");
		assertEquals("smsto:13800000000", lastOutside().getDataString());
	}

	@Test
	public void textIsCopiedAndFavouredOnce() throws Exception {
		String code = "hello world";
		ScanResultActivity result = scan(code, "QR_CODE");
		click(result, "copy");
		assertEquals("复制成功！", hint(result));
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		click(result, "favorite");
		assertEquals("收藏成功！", hint(result));
		// Idling between the two favourite clicks lets the first save finish, so the second click
		// finds the row and is refused; one row and one server post remain.
		Host.idle();
		click(result, "favorite");
		assertEquals("该信息已经收藏过了！", hint(result));
		Host.idle();
		List<FavoriteBean> favourites = new FavoriteTableService(result).queryAllItem();
		assertEquals(1, favourites.size());
		assertEquals(code, favourites.get(0).getName());
		assertEquals("text", favourites.get(0).getCodeType());
		List<String> saved = posted("/loganal/base/favorite/save.action");
		assertEquals(1, saved.size());
		// The favourite post is form-encoded, so the space appears as a plus sign.
		assertTrue(saved.get(0), saved.get(0).contains("content=hello+world"));
	}

	@Test
	public void productIsSearchedAndNamedInHistory() {
		String code = "6901234567892";
		ScanResultActivity result = scan(code, "EAN_13");
		click(result, "hiddenoper");
		// The hiddenoper link names the history row with a fixed prefix followed by the barcode.
		assertEquals("商品" + code, new HistoryTableService(result).queryByContent(code).get(0).getName());
		click(result, "search");
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 1 of the search list is the search-engine option; the browser URL it opens must end
		// with word= and the code.
		assertEquals("百度搜索条码内容", list.getItems()[1].toString());
		list.clickOnItem(1);
		CommonMoreBrowserActivity browser = Host.waitFor(CommonMoreBrowserActivity.class, 60000);
		assertTrue(browser.getIntent().getStringExtra("url").endsWith("&word=" + code));
		assertEquals("百度搜索条码内容", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
	}

	@Test
	public void urlOpensInTheAppsBrowser() {
		ScanResultActivity result = scan("http://www.example.com/a", "QR_CODE");
		click(result, "browser");
		CommonMoreBrowserActivity browser = Host.waitFor(CommonMoreBrowserActivity.class, 60000);
		WebView web = (WebView) browser.findViewById(R.id.webview);
		assertEquals("http://www.example.com/a", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, browser.findViewById(R.id.browser_title).getVisibility());
		// The shadow WebView reports no history unless told; setCanGoBack(true) lets the back
		// control call goBack, counted once, just as refresh counts one reload.
		shadowOf(web).setCanGoBack(true);
		browser.findViewById(R.id.linear_back).performClick();
		browser.findViewById(R.id.linear_refresh).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// the result screen stays below it
		browser.finish();
		// settle returns the activity in front, which must be the result page once the browser has
		// finished.
		assertTrue(Host.settle(300) instanceof ScanResultActivity);
	}

	@Test
	public void partnerLinkOpensItsPageAndTitlesTheHistoryRow() {
		String code = "http://quick.scandemo.example/PaintedSkin2.jsp";
		ScanResultActivity result = scan(code, "QR_CODE");
		click(result, "directbrowser");
		CommonMoreBrowserActivity browser = Host.waitFor(CommonMoreBrowserActivity.class, 60000);
		assertEquals(code, browser.getIntent().getStringExtra("url"));
		// The partner link opens the browser with the code as its url and finishes the result
		// page; the history row gets a fixed name.
		assertTrue(result.isFinishing());
		assertEquals("合作", new HistoryTableService(result).queryByContent(code).get(0).getName());
	}

	@Test
	public void requestAndPushPagesCallBackIntoThePage() {
		String book = "9787111111113";
		ScanResultActivity result = scan(book, "EAN_13");
		// as the page's script navigates: fetch a page, and name the function the back key calls
		navigate(result, "http://client[request:http://scan-api.example/loganal/book.action?code=" + book + "]jscallback[goBack]");
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:goBack()", shadowOf(web(result)).getLastLoadedUrl());
		assertFalse(result.isFinishing());
		// binding another book writes the book page again and reloads it
		navigate(result, "http://client[push]jscallback[9787222222229]");
		assertTrue(page(result), page(result).contains("<p>9787222222229</p>"));
	}

	@Test
	public void pageScriptPlaysAndDownloadsAndOpensPartnerApps() throws Exception {
		String promo = "http://www.video.example/promo/promo.mp4";
		ScanResultActivity result = scan(promo, "QR_CODE");
		// A code that is a video URL goes straight to the player, with no link clicked.
		PlayVideoActivity video = Host.waitFor(PlayVideoActivity.class, 60000);
		assertEquals(promo, shadowOf((VideoView) video.findViewById(R.id.vdoplayer)).getVideoURIString());
		// the page's script calls the interface it was given
		ScanResultActivity script = (ScanResultActivity) shadowOf(web(result)).getJavascriptInterface("ScanResultActivity");
		// the script's calls come on a thread of their own
		FutureTask<Void> play = new FutureTask<Void>(script::startPlayVideo, null);
		new Thread(play).start();
		play.get();
		// Idling runs what the call posted to the main thread, after which the web content must be
		// hidden.
		Host.idle();
		assertEquals(View.GONE, result.findViewById(R.id.webContent).getVisibility());
		script.getImage("http://scan-api.example/loganal/startup/1.png", "partner");
		// The server serves data/video/open.mp4 with this text, so the downloaded file can be
		// compared with it.
		StubServer.data("video/open.mp4", "a video");
		script.playMp4Video("http://scan-api.example/loganal/video/open.mp4");
		Host.settle(300);
		assertTrue(new File(Constants.sdDir + "/kuaipai/partner.png").isFile());
		assertEquals("a video", new String(Files.readAllBytes(new File(Constants.sdDir + "/kuaipai/open.mp4").toPath()), "UTF-8"));
		String market = "market://details?id=com.example.partner";
		// While the partner package is not installed the market link is opened; after
		// installPackage the same call starts the named activity instead.
		script.navToCooperationApp("com.example.partner", "com.example.partner.Main", market);
		assertEquals(market, lastOutside().getDataString());
		PackageInfo partner = new PackageInfo();
		partner.packageName = "com.example.partner";
		shadowOf(Host.app().getPackageManager()).installPackage(partner);
		script.navToCooperationApp("com.example.partner", "com.example.partner.Main", market);
		assertEquals("com.example.partner.Main", lastOutside().getComponent().getClassName());
	}

	@Test
	public void shareOffersSmsMailAndTencentWeibo() throws Exception {
		// posted is a static list, cleared first so the size checks count only this test's posts.
		T_API.posted.clear();
		ScanResultActivity result = scan("hello world", "QR_CODE");
		click(result, "share");
		// Share first writes the picture file that the later posts attach.
		assertTrue(new File(Constants.SHARE_SCAN_PICTURE).isFile());
		ShadowAlertDialog ways = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("腾讯微博", ways.getItems()[2].toString());
		// the text rule's scan share text
		String text = Globals.SHARE_TEXT;
		assertTrue(text, text.startsWith("我正在用@ScanDemo 扫描"));
		ways.clickOnItem(0);
		// Item 0 sends the share text as an SMS body, and item 1 sends it as EXTRA_TEXT.
		assertEquals(text, lastOutside().getStringExtra("sms_body"));
		click(result, "share");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(text, lastOutside().getStringExtra(Intent.EXTRA_TEXT));
		// Tencent weibo: signing in in the browser, whose callback opens OAuthActivity
		PackageInfo browser = new PackageInfo();
		browser.packageName = "com.android.browser";
		// Installing a browser package gives the sign-in an app to open; the authorize URL it
		// opens is then checked by its host.
		shadowOf(Host.app().getPackageManager()).installPackage(browser);
		click(result, "share");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Uri authorize = lastOutside().getData();
		assertEquals("open.t.qq.com", authorize.getHost());
		// The callback URI carries the token taken from the authorize URL and a verifier, as the
		// browser would hand it back to the app's scheme.
		Host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("qweibo4android://OAuthActivity?oauth_token="
				+ authorize.getQueryParameter("oauth_token") + "&oauth_verifier=123456")));
		OAuthActivity publish = Host.waitFor(OAuthActivity.class, 60000);
		TextView box = (TextView) publish.findViewById(R.id.tengxun_status_edit_text);
		assertEquals(text, box.getText().toString());
		// the user's edit is what is posted
		box.setText(text + " 好用");
		publish.findViewById(R.id.tengxun_status_publish).performClick();
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				return !T_API.posted.isEmpty();
			}
		}, 60000);
		// Each posted entry is an array: index 0 holds the token, index 1 the text and index 3 the
		// picture path, as the checks below read them.
		assertEquals(text + " 好用", T_API.posted.get(0)[1]);
		Host.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 60000);
		assertEquals(Constants.SHARE_SCAN_PICTURE, T_API.posted.get(0)[3]);
		// The sign-in is reported to the server as JSON that carries the same token.
		String signedIn = posted("/loganal/statistic/weiboInfo/save.action").get(0);
		assertTrue(signedIn, signedIn.contains("\"token\":\"" + T_API.posted.get(0)[0] + "\""));
		// the token pair is kept: the next share goes straight to publishing
		click(Host.waitFor(ScanResultActivity.class, 60000), "share");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		publish = Host.waitFor(OAuthActivity.class, 60000);
		assertTrue(publish.getIntent().hasExtra("oauth_token"));
		// a post that fails says so
		assertTrue(new File(Constants.SHARE_SCAN_PICTURE).delete());
		publish.findViewById(R.id.tengxun_status_publish).performClick();
		Host.until(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()), 60000);
		assertEquals(1, T_API.posted.size());
	}
}
