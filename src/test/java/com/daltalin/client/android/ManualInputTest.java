/*
 * Tests typed number entry, reached by switching the scan screen to manual input. press clicks
 * keypad cells by grid position, field reads the entry box, and search presses search and returns
 * the newest toast. The first test checks that an empty number and a short number are refused,
 * that a long press on delete clears the box, and that an ISBN number reaches the result page. The
 * second registers a speech recognizer so the voice button can start one. It then checks that the
 * recognizer's answer fills in digits and that a number that is too long is refused.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.daltalin.client.android.activity.ManualInputNumberActivity;
import com.daltalin.client.android.scan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ManualInputTest {
	// keypad positions: 7 8 9 / 4 5 6 / 1 2 3 / 978 0 delete
	private static final int SEVEN = 0, ONE = 6, TWO = 7, THREE = 8, ISBN = 9, ZERO = 10, DELETE = 11;

	private ManualInputNumberActivity screen;

	private void open() {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 60000).findViewById(R.id.switch_scan_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		screen = Host.waitFor(ManualInputNumberActivity.class, 60000);
	}

	private void press(int... keys) {
		GridView grid = (GridView) screen.findViewById(R.id.gridview_id);
		for (int key : keys) {
			// No view is passed, and position and id are both the cell index, so the keypad
			// listener has to work from the position alone.
			grid.performItemClick(null, key, key);
		}
	}

	private String field() {
		return ((EditText) screen.findViewById(R.id.manual_input_hint_text)).getText().toString();
	}

	private String search() {
		screen.findViewById(R.id.manual_input_search_btn).performClick();
		// The result is whatever toast is newest, so each check depends on the search having just
		// shown its own message.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void typedNumberIsCheckedThenShownAsResult() {
		open();
		assertEquals("内容不能为空！", search());
		// Delete removes the last digit, so "123" becomes "12".
		press(ONE, TWO, THREE, DELETE);
		assertEquals("12", field());
		// Two digits fail the check that a code has at least 8 digits.
		assertEquals("条码的长度不能小于8位！", search());
		((GridView) screen.findViewById(R.id.gridview_id)).getOnItemLongClickListener().onItemLongClick(null, null, DELETE, DELETE);
		assertEquals("", field());
		// The ISBN key gives "978"; then 7, eight 1s and 0 follow, making the 13-digit
		// 9787111111110.
		press(ISBN, SEVEN, ONE, ONE, ONE, ONE, ONE, ONE, ONE, ONE, ZERO);
		assertEquals("9787111111110", field());
		search();
		String page = CaptureTest.resultPage();
		assertTrue(page, page.contains("9787111111110"));
	}

	@Test
	public void voiceInputFillsTheDigitsAndOverlongIsRefused() {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new android.content.pm.ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.recognizer";
		recognizer.activityInfo.name = "com.example.recognizer.Listen";
		// The shadow package manager resolves the speech intent to this stub activity, so the app
		// finds a recognizer.
		shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		open();
		find(screen.getWindow().getDecorView(), screen.getString(R.string.button_voice)).performClick();
		Host.step();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, Host.outside.get(0).getAction());
		// Only the first candidate is used: its digits are kept and the spaces and the word are
		// dropped, giving 16 digits (2+4+4+4+2).
		Host.answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("69 0123 4567 8901 23 four", "690"))));
		assertEquals("6901234567890123", field());
		// Sixteen digits exceed the allowed length, so the length message is shown and no result
		// page opens.
		assertEquals(screen.getString(R.string.length_text), search());
		assertEquals(screen, Host.current());
	}

	/**
	 * Depth-first search for the first TextView whose text equals the label; returns null if none
	 * does.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
