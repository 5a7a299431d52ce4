/*
 * Tests the history and favourites screens through the app's own navigation. scanScreen brings the
 * scan screen to the front, scan shows it a QR frame, and open reaches a screen through the hub by
 * the menu key. The list helpers idle the main looper before reading rows. keep writes rows
 * straight through the table services, so cases can be set up without scanning. The type-tab tests
 * loop over SCREENS, so the same steps run on history and on favourites. ScanResultTest.click is
 * reused to press the result page's favourite link.
 */
package com.daltalin.client.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.client.android.Host;
import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.favourite.FavoriteActivity;
import com.daltalin.client.android.activity.history.HistoryActivity;
import com.daltalin.client.android.adapter.HistorySameTypeAdapter;
import com.daltalin.client.android.database.FavoriteBean;
import com.daltalin.client.android.database.HistoryBean;
import com.daltalin.client.android.dbservice.FavoriteTableService;
import com.daltalin.client.android.dbservice.HistoryDB;
import com.daltalin.client.android.dbservice.HistoryTableService;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.wifi.NewWifiActivity;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The history and favourites screens, and joining a WIFI network from a history row. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * Two web addresses and a phone number used as scanned codes; TEL is the one moved a day back
	 * in the date test.
	 */
	static final String TEL = "tel:13800138000", URL = "http://a.example/", URL2 = "http://b.example/";
	/**
	 * The screens that the loop tests run on; open and keep choose their ids and tables by
	 * comparing with these classes.
	 */
	static final Class<?>[] SCREENS = { HistoryActivity.class, FavoriteActivity.class };

	/** The scan screen in front: the app is started, again after a scan, which closes it. */
	static CaptureActivity scanScreen() {
		// A result page finishes the scan screen, so a finishing or absent scan screen means the
		// app is launched again before the next scan.
		if (!(Host.current() instanceof CaptureActivity) || Host.current().isFinishing()) {
			Host.launch();
		}
		return Host.waitFor(CaptureActivity.class, 60000);
	}

	static void start() {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 60000);
	}

	/** Shows the code to the scan screen's camera; returns the result page. */
	static ScanResultActivity scan(String code) throws Exception {
		scanScreen();
		Host.previewFrame(BarcodeFormat.QR_CODE, code);
		return Host.waitFor(ScanResultActivity.class, 60000);
	}

	/** Scans the code and keeps it with the result page's favourite link. */
	static void favour(final String code) throws Exception {
		ScanResultTest.click(scan(code), "favorite");
		// The favourite is written in the background, so this polls the favourites table by
		// content until the row appears.
		Host.until(() -> !new FavoriteTableService(Host.app()).queryByContent(code).isEmpty(), 30000);
	}

	/** Opens a screen from the hub, which the scan screen's menu key opens. */
	@SuppressWarnings("unchecked")
	static Activity open(Class<?> screen) {
		scanScreen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Both screens are reached from the hub: my_history for HistoryActivity, and my_collect
		// for any other class.
		click(Host.waitFor(MainActivity.class, 30000), screen == HistoryActivity.class ? R.id.my_history : R.id.my_collect);
		return Host.waitFor((Class<? extends Activity>) screen, 30000);
	}

	/** Writes a row as a scan (history) or the result page's favourite link (favourites) does. */
	static void keep(Class<?> screen, String code, String typeCh, String summary) {
		// A FavoriteBean is held as a HistoryBean, so the same setters fill either kind, and the
		// instanceof check then picks the table.
		HistoryBean bean = screen == FavoriteActivity.class ? new FavoriteBean() : new HistoryBean();
		bean.setValue(code);
		bean.setCodeTypeCH(typeCh);
		bean.setName(summary);
		bean.setTime(System.currentTimeMillis());
		if (bean instanceof FavoriteBean) {
			new FavoriteTableService(Host.app()).insertItem((FavoriteBean) bean);
		} else {
			new HistoryTableService(Host.app()).insertItem(bean);
		}
	}

	static ListView list(Activity screen, int id) {
		// Idling first lets pending adapter updates and layout run, so getCount and getChildAt see
		// the current rows.
		Host.idle();
		return (ListView) screen.findViewById(id);
	}

	static View row(Activity screen, int listId, int position) {
		ListView list = list(screen, listId);
		// getChildAt counts only the attached views, starting at the first visible row, so the
		// adapter position is shifted by getFirstVisiblePosition; a row scrolled out of view gives
		// null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Host.idle();
	}

	/** Taps a row as the list does: with the id its adapter gives for it. */
	static void tap(Activity screen, int listId, int position) {
		ListView list = list(screen, listId);
		// The adapter's item id is passed because the screen's click handler receives it as it
		// would on a real tap.
		list.performItemClick(row(screen, listId, position), position, list.getItemIdAtPosition(position));
		Host.idle();
	}

	static void tapType(Activity screen, String type) {
		// The type rows follow the order queryCodeType returns, so a type's index there is its
		// row; a type that is not stored gives -1.
		tap(screen, R.id.type_listView, new ParserTableService(screen).queryCodeType().indexOf(type));
	}

	/** Taps a row, and returns the code of the result page it opens, back on the screen. */
	static String reopen(Activity screen, int listId, int position) {
		tap(screen, listId, position);
		ScanResultActivity page = Host.waitFor(ScanResultActivity.class, 30000);
		// Finishing the result page returns to the screen, which is awaited before the code is
		// read from the page's codeContent extra.
		page.finish();
		Host.waitFor(screen.getClass(), 30000);
		return page.getIntent().getStringExtra("codeContent");
	}

	static CheckBox box(View view) {
		if (view instanceof CheckBox) {
			return (CheckBox) view;
		}
		// Depth-first search for the first CheckBox in the row's view tree; gives null when the
		// row has none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CheckBox found = box(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void tick(Activity screen, int listId, int position) {
		box(row(screen, listId, position)).performClick();
		Host.idle();
	}

	/** Confirms the dialog that the last action showed. */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails if the latest dialog was already dismissed, so a leftover dialog from an earlier
		// step is never confirmed by mistake.
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		// Resetting means the next toast() call sees only the toasts shown after this one.
		ShadowToast.reset();
		return text;
	}

	@Test
	public void historyListsScansUnderDatesNewestFirstAndReopensThem() throws Exception {
		start();
		scan(TEL);
		scan(URL);
		// the phone number was scanned a day earlier
		SQLiteDatabase db = new HistoryDB(Host.app()).getWritableDatabase();
		// Moving scanTime back by 86400000 ms, one day, puts the phone number under the previous
		// date.
		db.execSQL("UPDATE history SET scanTime = scanTime - 86400000 WHERE scanCode = ?", new Object[] { TEL });
		db.close();
		Activity screen = open(HistoryActivity.class);
		SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
		long now = System.currentTimeMillis();
		// Two dates with one scan each: the list puts a date header before each row, so there are
		// 4 entries, with headers at 0 and 2 and the scans at 1 and 3, newest first.
		assertEquals(4, list(screen, R.id.timeListView).getCount());
		assertEquals(day.format(new Date(now)), text(row(screen, R.id.timeListView, 0), R.id.timeTextView));
		assertEquals(day.format(new Date(now - 86400000)), text(row(screen, R.id.timeListView, 2), R.id.timeTextView));
		assertEquals(URL, reopen(screen, R.id.timeListView, 1));
		assertEquals(TEL, reopen(screen, R.id.timeListView, 3));

		click(screen, R.id.fav_type_button);
		List<String> types = new ParserTableService(screen).queryCodeType();
		assertEquals(types.size(), list(screen, R.id.type_listView).getCount());
		assertEquals(types.get(0), text(row(screen, R.id.type_listView, 0), R.id.cardName_textView));
		tapType(screen, "电话");
		assertEquals(1, list(screen, R.id.sameTpye_listView).getCount());
		assertEquals(TEL, reopen(screen, R.id.sameTpye_listView, 0));
	}

	@Test
	public void historyDeletesTickedRowsAndAllRowsAfterConfirming() throws Exception {
		start();
		scan(TEL);
		scan(URL);
		Activity screen = open(HistoryActivity.class);
		// Edit is pressed twice with nothing ticked: the second press, which would delete, shows
		// the nothing-deleted toast instead.
		click(screen, R.id.fav_edit);
		click(screen, R.id.fav_edit);
		assertEquals("你没有删除任何信息！", toast());
		click(screen, R.id.fav_edit);
		// Both scans fall on the same day, so the list is a header, then URL, then TEL; ticking
		// position 2 deletes TEL and leaves the header and URL.
		tick(screen, R.id.timeListView, 2);
		click(screen, R.id.fav_edit);
		confirm();
		assertEquals(2, list(screen, R.id.timeListView).getCount());
		assertEquals(URL, new HistoryTableService(screen).queryAllItem().get(0).getValue());

		click(screen, R.id.fav_type_button);
		tapType(screen, "网址");
		click(screen, R.id.fav_edit);
		// After this is confirmed no history rows remain; delete-all on an empty list then only
		// shows a toast, first on the type tab and then on the time tab.
		click(screen, R.id.history_deleteall);
		confirm();
		assertEquals(0, list(screen, R.id.sameTpye_listView).getCount());
		assertTrue(new HistoryTableService(screen).queryAllItem().isEmpty());
		click(screen, R.id.fav_edit);
		click(screen, R.id.history_deleteall);
		assertEquals("当前没有记录！", toast());
		click(screen, R.id.fav_time_button);
		click(screen, R.id.fav_edit);
		click(screen, R.id.history_deleteall);
		assertEquals("当前没有记录！", toast());
	}

	@Test
	public void backLeavesEditModeAndAFlingHidesAndShowsTheTypeColumn() throws Exception {
		start();
		scan(TEL);
		Activity screen = open(HistoryActivity.class);
		click(screen, R.id.fav_edit);
		assertEquals(View.VISIBLE, box(row(screen, R.id.timeListView, 1)).getVisibility());
		// Back is sent as a down and up pair; in edit mode it must leave edit mode and keep the
		// screen open instead of finishing it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		assertEquals(View.GONE, box(row(screen, R.id.timeListView, 1)).getVisibility());
		assertEquals(screen.getString(R.string.card_edit), ((TextView) screen.findViewById(R.id.fav_edit)).getText().toString());

		click(screen, R.id.fav_type_button);
		View column = screen.findViewById(R.id.typeLinearLayout);
		// A right-to-left fling from x 400 to 100 hides the type column, and the reverse, from 100
		// to 400, shows it again.
		fling(screen, 400, 100);
		assertEquals(View.GONE, column.getVisibility());
		fling(screen, 100, 400);
		assertEquals(View.VISIBLE, column.getVisibility());
	}

	static void fling(Activity screen, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// All three events share one down time: down at the start, a move halfway at 20 ms and up
		// at 40 ms, all at y 300, so the gesture reads as a fast horizontal swipe.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
		Host.idle();
	}

	@Test
	public void favouritesListKeptCodesAndReopenThemAsFavourites() throws Exception {
		start();
		favour(TEL);
		favour(URL);
		Activity screen = open(FavoriteActivity.class);
		// Two kept codes on one day give a date header and two rows, newest first, so position 2
		// is the older one, TEL.
		assertEquals(3, list(screen, R.id.timeListView).getCount());
		tap(screen, R.id.timeListView, 2);
		Intent page = Host.waitFor(ScanResultActivity.class, 30000).getIntent();
		assertEquals(TEL, page.getStringExtra("codeContent"));
		// A row opened from favourites passes the string true in fromFavorite.
		assertEquals("true", page.getStringExtra("fromFavorite"));
		// Opened again through the hub, since tapping the row moved on to the result page.
		screen = open(FavoriteActivity.class);
		click(screen, R.id.fav_edit);
		click(screen, R.id.fav_delete_all);
		confirm();
		assertEquals(0, list(screen, R.id.timeListView).getCount());
		assertTrue(new FavoriteTableService(screen).queryAllItem().isEmpty());
	}

	@Test
	public void aWifiRowJoinsItsNetwork() throws Exception {
		start();
		scan("WIFI:T:WPA;S:Home;P:secret;;");
		tap(open(HistoryActivity.class), R.id.timeListView, 1);
		Activity wifi = Host.waitFor(NewWifiActivity.class, 30000);
		WifiManager manager = (WifiManager) wifi.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The pair's second value is the flag that asks for other networks to be disabled; its
		// first value is the network id looked up on the next line.
		assertTrue(shadowOf(manager).getLastEnabledNetwork().second);
		WifiConfiguration config = shadowOf(manager).getWifiConfiguration(shadowOf(manager).getLastEnabledNetwork().first);
		// WifiConfiguration holds the SSID and the key wrapped in double quotes.
		assertEquals("\"Home\"", config.SSID);
		assertEquals("\"secret\"", config.preSharedKey);
		// The status text is taken as the first child of the content view and must end with the
		// connected string.
		TextView status = (TextView) ((ViewGroup) wifi.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(status.getText().toString().endsWith(wifi.getString(R.string.wifi_connected)));
	}

	// The type tab, on both screens.

	/** On the type tab, shows the web addresses in edit mode. */
	static Activity editWebAddresses(Activity screen) {
		click(screen, R.id.fav_type_button);
		tapType(screen, "网址");
		click(screen, R.id.fav_edit);
		return screen;
	}

	static void deleteFirstRow(Activity screen) {
		tick(screen, R.id.sameTpye_listView, 0);
		click(screen, R.id.fav_edit);
		confirm();
	}

	@Test
	public void theTypeTabWorksOnTheTypeChosen() {
		start();
		for (Class<?> kind : SCREENS) {
			keep(kind, TEL, "电话", "10086");
			keep(kind, URL, "网址", "a.example");
			// With a phone row and a web row kept, the web-address type must list the web row
			// first, with its summary, and show its tick box in edit mode.
			View shown = row(editWebAddresses(open(kind)), R.id.sameTpye_listView, 0);
			assertEquals(kind.getSimpleName(), "a.example", text(shown, R.id.msg_detail));
			assertEquals(View.VISIBLE, box(shown).getVisibility());
		}
	}

	@Test
	public void aTapAfterADeleteOpensTheRowShown() {
		start();
		for (Class<?> kind : SCREENS) {
			keep(kind, URL, "网址", "a.example");
			keep(kind, URL2, "网址", "b.example");
			Activity screen = editWebAddresses(open(kind));
			// URL2, kept second, is first in the list and is the row deleted; position 0 then
			// shows URL and must open it.
			deleteFirstRow(screen);
			assertEquals(kind.getSimpleName(), URL, reopen(screen, R.id.sameTpye_listView, 0));
		}
	}

	@Test
	public void aTickedRowOnTheTypeTabIsDeletedWhenTheTimeListIsEmpty() {
		start();
		for (Class<?> kind : SCREENS) {
			// The screen is opened before the row exists, so its time list was empty when the type
			// tab is used.
			Activity screen = open(kind);
			// kept while the screen was open, from another screen
			keep(kind, URL, "网址", "a.example");
			deleteFirstRow(editWebAddresses(screen));
			assertEquals(kind.getSimpleName(), 0, list(screen, R.id.sameTpye_listView).getCount());
		}
	}

	@Test
	public void bothScreensOpenBeforeAnyCodeTypeIsStored() {
		start();
		SQLiteDatabase db = new ParserTableService(Host.app()).getWritableDatabase();
		// Deleting every row of RegularContentDB leaves queryCodeType with no types; both screens
		// must still open and show an empty time list.
		db.execSQL("DELETE FROM RegularContentDB");
		db.close();
		for (Class<?> kind : SCREENS) {
			assertEquals(kind.getSimpleName(), 0, list(open(kind), R.id.timeListView).getCount());
		}
	}

	@Test
	public void aTypeRowReusedAfterATwoPartCardShowsNoName() {
		HistoryBean twoParts = new HistoryBean(), onePart = new HistoryBean(), web = new HistoryBean();
		twoParts.setCodeTypeCH("名片");
		twoParts.setName("Ann,13800138000");
		onePart.setCodeTypeCH("名片");
		onePart.setName("Bob");
		web.setCodeTypeCH("网址");
		web.setName("a.example");
		HistorySameTypeAdapter adapter = new HistorySameTypeAdapter(Host.app(), Arrays.asList(twoParts, onePart, web), false);
		for (int position = 1; position < 3; position++) {
			// The view built for row 0, a card whose name has two comma-separated parts, is reused
			// as convertView for rows 1 and 2, and msg_name must be hidden in each of them.
			View row = adapter.getView(position, adapter.getView(0, null, null), null);
			assertEquals(View.GONE, row.findViewById(R.id.msg_name).getVisibility());
		}
	}
}
