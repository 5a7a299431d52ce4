/*
 * Exercises code generation: each editor reached from the MainActivity hub checks its fields and
 * then either shows a toast on bad input or opens GenerateResultActivity. The tests read the
 * produced QR bitmap back with zxing to check the exact encoded text. Helpers wrap the common
 * steps: open resets the process and enters an editor, type fills a field, and click presses a
 * button, returning its toast or null on navigation. pick drives the date and time dialogs, and
 * shown waits for the result image and decodes it. Native graphics mode gives the bitmaps real
 * pixels to decode.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.daltalin.client.android.activity.MainActivity;
import com.daltalin.client.android.activity.generate.GenerateApplicationActivity;
import com.daltalin.client.android.activity.generate.GenerateCardEditActivity;
import com.daltalin.client.android.activity.generate.GenerateEmailEditActivity;
import com.daltalin.client.android.activity.generate.GenerateMessageEditActivity;
import com.daltalin.client.android.activity.generate.GenerateResultActivity;
import com.daltalin.client.android.activity.generate.GenerateScheduleActivity;
import com.daltalin.client.android.activity.generate.GenerateTelEditActivity;
import com.daltalin.client.android.activity.generate.GenerateTextEditActivity;
import com.daltalin.client.android.dbservice.FavoriteTableService;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.thread.GenerateBarCodeThread;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateTest {

	/** The text a QR code bitmap holds, read back with zxing. */
	static String decode(Bitmap bitmap) throws Exception {
		// getPixels fills one ARGB int per pixel, row by row; RGBLuminanceSource turns these into
		// gray levels for the binarizer, and decode throws if no QR code is found.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private static Message encode(String contents, int dimension) throws Exception {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the delivered Message after
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		Thread thread = new GenerateBarCodeThread(contents, handler, dimension, BarcodeFormat.QR_CODE);
		thread.start();
		// join waits until the thread has posted its message; idling the main looper then delivers
		// it, so exactly one message must have arrived.
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		return got.get(0);
	}

	@Test
	public void threadEncodesChineseTextOrReportsFailure() throws Exception {
		Message done = encode("快拍二维码 ScanDemo", 300);
		assertEquals(R.id.encode_succeeded, done.what);
		assertEquals(300, ((Bitmap) done.obj).getWidth());
		assertEquals("快拍二维码 ScanDemo", decode((Bitmap) done.obj));
		// Empty contents must produce the failure message instead of a bitmap.
		assertEquals(R.id.encode_failed, encode("", 300).what);
	}

	/** Opens an editor through its entry on the hub, MainActivity. */
	private static <T extends Activity> T open(int entry, Class<T> editor) {
		// The stack and the app's globals are reset first, so each editor starts from a fresh hub.
		Host.newProcess();
		Host.startActivity(new Intent(Host.app(), MainActivity.class));
		return fromHub(entry, editor);
	}

	private static <T extends Activity> T fromHub(int entry, Class<T> editor) {
		Host.waitFor(MainActivity.class, 60000).findViewById(entry).performClick();
		return Host.waitFor(editor, 60000);
	}

	private static void type(int id, String text) {
		((EditText) Host.current().findViewById(id)).setText(text);
	}

	/** Clicks the editor's button: the toast it shows, or null when it opened the result screen. */
	private static String click(int id) {
		// Toasts from earlier steps are cleared, so the latest toast belongs to this click.
		ShadowToast.reset();
		Activity editor = Host.current();
		editor.findViewById(id).performClick();
		// One step runs any activity the click started; if the front activity changed, the click
		// navigated and its toast does not count.
		Host.step();
		if (Host.current() != editor) {
			return null;
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of the code that the result screen in front shows. */
	private static String shown() throws Exception {
		GenerateResultActivity result = Host.waitFor(GenerateResultActivity.class, 60000);
		ImageView image = (ImageView) result.findViewById(R.id.barcode_big_image);
		Host.until(() -> image.getDrawable() != null, 60000);
		return decode(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	/** Picks a date or time in the picker dialog that the field opens. */
	private static void pick(int field, int a, int b, int c) {
		Host.current().findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The kind of dialog decides how a, b and c are read: year, zero-based month and day for a
		// date; hour and minute for a time, with c ignored.
		if (dialog instanceof DatePickerDialog) {
			((DatePickerDialog) dialog).updateDate(a, b, c);
		} else {
			((TimePickerDialog) dialog).updateTime(a, b);
		}
		((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the positive button posted before the test goes on.
		Host.idle();
	}

	@Test
	public void textEditorEncodesTrimmedText() throws Exception {
		open(R.id.textLinear, GenerateTextEditActivity.class);
		// Text of spaces only counts as empty, and valid text is trimmed before encoding.
		type(R.id.input_text_id, "   ");
		assertEquals("内容不能为空，请输入！", click(R.id.encode_text_encode_button));
		type(R.id.input_text_id, "  你好 world  ");
		assertNull(click(R.id.encode_text_encode_button));
		assertEquals("你好 world", shown());
	}

	@Test
	public void telEditorCutsLongNumbersAndEncodesTel() throws Exception {
		open(R.id.phoneLinear, GenerateTelEditActivity.class);
		assertEquals("电话号码不能为空！", click(R.id.generate));
		// Typing 19 digits raises the 18-character toast at once; the field keeps the first 18
		// digits, 138001380001234567, which the code carries after TEL:.
		type(R.id.input_tel, "1380013800012345678");
		assertEquals("电话限制18个字符", ShadowToast.getTextOfLatestToast());
		assertNull(click(R.id.generate));
		assertEquals("TEL:138001380001234567", shown());
	}

	@Test
	public void messageEditorNeedsNumberThenText() throws Exception {
		open(R.id.msgLinear, GenerateMessageEditActivity.class);
		type(R.id.input_message, "你好");
		// The number is checked before the message, and the message is trimmed before it follows
		// the number in the smsto: text.
		assertEquals("电话号码不能为空！", click(R.id.generate));
		type(R.id.input_tel, "10086");
		type(R.id.input_message, " ");
		assertEquals("短信内容不能为空！", click(R.id.generate));
		type(R.id.input_message, " 明天见 ");
		assertNull(click(R.id.generate));
		assertEquals("smsto:10086:明天见", shown());
	}

	@Test
	public void emailEditorChecksTheAddress() throws Exception {
		open(R.id.emailLinear, GenerateEmailEditActivity.class);
		// An empty address and an address without @ get different toasts.
		assertEquals("您输入的邮箱号为空，请重新输入！", click(R.id.generate));
		type(R.id.input_email, "li.example.com");
		assertEquals("邮箱格式不正确，请重新输入！", click(R.id.generate));
		type(R.id.input_email, "li@example.com");
		assertNull(click(R.id.generate));
		assertEquals("mailto:li@example.com", shown());
	}

	@Test
	public void cardEditorChecksFieldsAndBuildsMecard() throws Exception {
		Activity editor = open(R.id.cardgenerateLinear, GenerateCardEditActivity.class);
		type(R.id.input_card_phone, "13800138000");
		// Fields are checked in this order: name, phone, email format, URL format; work and QQ
		// fill ORG and NOTE in the MECARD text.
		assertEquals(editor.getString(R.string.is_empty), click(R.id.generate));
		type(R.id.input_card_name, "李雷");
		type(R.id.input_card_phone, "");
		assertEquals(editor.getString(R.string.phone_is_empty), click(R.id.generate));
		type(R.id.input_card_phone, "13800138000");
		type(R.id.input_card_email, "li@");
		assertEquals(editor.getString(R.string.email_format), click(R.id.generate));
		type(R.id.input_card_email, "li@example.com");
		type(R.id.input_card_net, "not a url");
		assertEquals(editor.getString(R.string.url_format), click(R.id.generate));
		type(R.id.input_card_net, "www.example.com");
		type(R.id.input_card_work, "北京公司");
		type(R.id.input_card_qq, "12345");
		assertNull(click(R.id.generate));
		assertEquals("MECARD:N:李雷;ORG:北京公司;TEL:13800138000;EMAIL:li@example.com;URL:www.example.com;NOTE:12345;", shown());
	}

	@Test
	public void editorsReportTheirPauseWhenLeft() throws Exception {
		// The lifecycle callbacks stay registered on the application through the newProcess calls
		// inside open, so events collects every editor's pause and stop.
		List<String> events = new ArrayList<String>();
		Host.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) { events.add(a.getClass().getSimpleName() + " paused"); }
			public void onActivityStopped(Activity a) { events.add(a.getClass().getSimpleName() + " stopped"); }
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		int[] entries = { R.id.textLinear, R.id.phoneLinear, R.id.msgLinear, R.id.emailLinear, R.id.cardgenerateLinear, R.id.scheduleLinear };
		Class<?>[] editors = { GenerateTextEditActivity.class, GenerateTelEditActivity.class, GenerateMessageEditActivity.class,
				GenerateEmailEditActivity.class, GenerateCardEditActivity.class, GenerateScheduleActivity.class };
		for (int i = 0; i < entries.length; i++) {
			String name = open(entries[i], editors[i].asSubclass(Activity.class)).getClass().getSimpleName();
			// Clearing after the editor opens leaves only the events caused by leaving it;
			// Host.startActivity pauses and then stops the front activity before the new one is
			// set up.
			events.clear();
			Host.startActivity(new Intent(Host.app(), MainActivity.class));
			assertEquals(name + " paused", events.get(0));
			assertEquals(name + " stopped", events.get(1));
		}
	}

	@Test
	public void sizeTappedBeforeTheCodeIsMadeWaitsForIt() throws Exception {
		Host.newProcess();
		// Built directly with create only, so the progress dialog shown while the code is made is
		// still open.
		GenerateResultActivity result = Robolectric.buildActivity(GenerateResultActivity.class,
				new Intent(Host.app(), GenerateResultActivity.class).putExtra("codeContent", "稍等 hello")).create().get();
		// back on the progress dialog, then a size
		ShadowDialog.getLatestDialog().cancel();
		// The size is tapped after the dialog is cancelled but before any bitmap exists; the image
		// must still appear once generation finishes.
		result.findViewById(R.id.generate_result_middle).performClick();
		ImageView image = (ImageView) result.findViewById(R.id.barcode_big_image);
		Host.until(() -> image.getDrawable() != null, 60000);
		assertEquals("稍等 hello", decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
	}

	@Test
	public void scheduleEditorNeedsBeginBeforeEnd() throws Exception {
		GenerateScheduleActivity editor = open(R.id.scheduleLinear, GenerateScheduleActivity.class);
		// all-day mode at the start: no times to pick
		assertFalse(editor.findViewById(R.id.schedule_edit_beigin_time).isEnabled());
		type(R.id.schedule_edit_title, "开会");
		// Month 4 is May, since DatePickerDialog months count from 0; this gives 20240509 in
		// DTSTART.
		pick(R.id.schedule_edit_begin_day, 2024, 4, 9);
		assertEquals("请填写开始和结束日期！", click(R.id.schedule_generate));
		// An end day on the 8th is before the begin day on the 9th, so the date order check fires.
		pick(R.id.schedule_edit_end_day, 2024, 4, 8);
		assertEquals("开始日期必须早于结束日期！", click(R.id.schedule_generate));
		// leaving all-day mode: the times count
		Host.current().findViewById(R.id.all_day_image).performClick();
		pick(R.id.schedule_edit_beigin_time, 9, 0, 0);
		assertEquals("请填写开始和结束的日期和时间！", click(R.id.schedule_generate));
		pick(R.id.schedule_edit_end_time, 10, 5, 0);
		assertEquals("开始时间必须早于结束时间！", click(R.id.schedule_generate));
		pick(R.id.schedule_edit_end_day, 2024, 4, 9);
		pick(R.id.schedule_edit_beigin_time, 9, 30, 0);
		pick(R.id.schedule_edit_end_time, 9, 0, 0);
		assertEquals("开始时间必须早于结束时间！", click(R.id.schedule_generate));
		pick(R.id.schedule_edit_end_time, 10, 5, 0);
		type(R.id.schedule_edit_location, "三楼");
		assertNull(click(R.id.schedule_generate));
		assertEquals("BEGIN:VEVENT\r\nSUMMARY:开会\r\nDTSTART:20240509T093000\r\nDTEND:20240509T100500\r\n"
				+ "LOCATION:三楼\r\nEND:VEVENT\r\n", shown());
	}

	@Test
	public void applicationListShowsInstalledAppsAndEncodesTheTappedOne() throws Exception {
		Host.newProcess();
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		notes.applicationInfo.nonLocalizedLabel = "Notes";
		// The fake package must be installed before the editor loads the list of installed apps.
		shadowOf(Host.app().getPackageManager()).installPackage(notes);
		GenerateApplicationActivity editor = open(R.id.appLinear, GenerateApplicationActivity.class);
		// The list is filled in the background, and the editor's dialog closes when that is done.
		Host.until(() -> !editor.dialog.isShowing(), 60000);
		ListView list = editor.appListView;
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a String array whose index 1 holds the label; if several match,
			// the last one is used.
			if (((String[]) list.getAdapter().getItem(i))[1].equals("Notes")) {
				position = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertEquals("market://details?id=com.example.notes", shown());
	}

	private static int width(GenerateResultActivity result, int size) {
		result.findViewById(size).performClick();
		ImageView image = (ImageView) result.findViewById(R.id.barcode_big_image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void resultScreenResizesKeepsOneFavouriteAndShares() throws Exception {
		Host.launch();
		// The menu key on the scan screen leads to the hub, from which the text editor opens.
		Host.waitFor(CaptureActivity.class, 60000).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		fromHub(R.id.textLinear, GenerateTextEditActivity.class);
		type(R.id.input_text_id, "扫一扫 hello");
		click(R.id.encode_text_encode_button);
		assertEquals("扫一扫 hello", shown());
		GenerateResultActivity result = (GenerateResultActivity) Host.current();
		int big = width(result, R.id.generate_result_big);
		// The middle and small sizes are 3/4 and 1/2 of the big width in integer division, e.g.
		// 400 gives 300 and 200.
		assertEquals(big * 3 / 4, width(result, R.id.generate_result_middle));
		assertEquals(big / 2, width(result, R.id.generate_result_smal));

		FavoriteTableService favorites = new FavoriteTableService(result);
		assertEquals(result.getString(R.string.fav_success), click(R.id.favorite_image));
		// The table write and the server upload happen in the background, so both are polled.
		Host.until(() -> !favorites.queryByContent("扫一扫 hello").isEmpty(), 60000);
		assertEquals(1, favorites.queryByContent("扫一扫 hello").size());
		String saves = "/loganal/base/favorite/save.action";
		Host.until(() -> !StubServer.records(saves).isEmpty(), 60000);
		// The stub server's record of the request to the save action must carry the content
		// URL-encoded in UTF-8.
		assertTrue(StubServer.records(saves).get(0).contains("content=" + URLEncoder.encode("扫一扫 hello", "UTF-8")));
		// A second tap on the same content gives the already-saved toast.
		assertEquals(result.getString(R.string.fav_already), click(R.id.favorite_image));

		result.findViewById(R.id.twodcode_share).performClick();
		// Sharing writes the code as a PNG in the card's kuaipai/Image folder; decoding that file
		// must give the same text.
		File saved = new File(Host.SDCARD, "kuaipai/Image/____hello.png");
		byte[] png = Files.readAllBytes(saved.toPath());
		assertEquals("扫一扫 hello", decode(BitmapFactory.decodeByteArray(png, 0, png.length)));
		// The first share option starts an intent that no app component answers, so Host records
		// it in outside along with its sms_body text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.step();
		Intent sms = Host.outside.get(Host.outside.size() - 1);
		assertTrue(sms.getStringExtra("sms_body").startsWith("我在手机上生成了一个＃二维码文本#"));
	}
}
