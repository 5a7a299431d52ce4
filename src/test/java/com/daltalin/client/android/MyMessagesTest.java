/*
 * Tests the message list, opened from the scan screen through the menu key and the hub's entry.
 * rows turns the adapter's items into child views so rows can be read by position. Positions count
 * date header rows and message rows alike. The tests check fetching from the stub server without
 * duplicates, the offline list read from the table with deletion in edit mode, and a message's
 * page, whose link opens the browser only while a network is up.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalin.client.android.activity.MainActivity;
import com.daltalin.client.android.activity.more.CommonMoreBrowserActivity;
import com.daltalin.client.android.activity.mymessage.BaseMessage;
import com.daltalin.client.android.activity.mymessage.MyMessageContentActivity;
import com.daltalin.client.android.activity.mymessage.MyMessageModelsActivity;
import com.daltalin.client.android.dbservice.MyMessageTableService;
import com.daltalin.client.android.scan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

	static void networkDown() {
		// A null active network makes the connectivity manager report no connection.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** From the scan screen through the hub's "my messages" entry. */
	private static MyMessageModelsActivity openList() {
		Host.waitFor(CaptureActivity.class, 30000).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The hub entry is found by a tag holding the target activity's class name.
		Host.waitFor(MainActivity.class, 30000).getWindow().getDecorView()
				.findViewWithTag(MyMessageModelsActivity.class.getName()).performClick();
		MyMessageModelsActivity list = Host.waitFor(MyMessageModelsActivity.class, 30000);
		// Pending work runs before the rows are read, so a fetch started on opening can finish
		// first.
		Host.settle(300);
		return list;
	}

	private static ListView rows(MyMessageModelsActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.my_message_model_list);
		// Without populating, getChildAt would find no rows for an adapter that was never laid
		// out.
		shadowOf(rows).populateItems();
		return rows;
	}

	private static String text(ListView rows, int position, int id) {
		return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void listFetchesNewMessagesOnlyOnce() throws Exception {
		Host.launch();
		ListView rows = rows(openList());
		// newest first, each under its date, the seeded welcome last
		assertEquals(6, rows.getAdapter().getCount());
		assertEquals("2013-05-03", text(rows, 0, R.id.timeTextView));
		assertEquals("文本页面已更新", text(rows, 1, R.id.msg_title));
		assertEquals("18:40", text(rows, 1, R.id.msg_detail));
		assertEquals("位置码可以识别了", text(rows, 3, R.id.msg_title));
		assertTrue(text(rows, 5, R.id.msg_title).startsWith("欢迎"));

		// a third message on the server: the next fetch asks from the highest id kept, and so the one after
		String messages = new String(Files.readAllBytes(Paths.get("stubs/data/messages.json")), StandardCharsets.UTF_8);
		// The third message is spliced in before the array's closing bracket of the stub data.
		StubServer.data("messages.json", messages.replace("\n]", ",\n{\"id\":3,\"title\":\"third\",\"content\":\"3\",\"dateline\":\"2013-05-04 08:00:00.0\"}\n]"));
		// Both reopenings must show 8 rows, the new message plus its date header. So the second
		// fetch, asking from the highest id kept, does not add the message again.
		for (int open = 0; open < 2; open++) {
			// Finishing the list and then the hub lets openList start again from the scan screen.
			Host.current().finish();
			Host.waitFor(MainActivity.class, 30000).finish();
			rows = rows(openList());
			assertEquals(8, rows.getAdapter().getCount());
			assertEquals("third", text(rows, 1, R.id.msg_title));
		}
	}

	@Test
	public void offlineListShowsTheTableAndDeletesTickedMessages() {
		Host.launch();
		BaseMessage stored = new BaseMessage();
		stored.setTitle("stored earlier");
		stored.setDateline("2013-05-02 09:15:00.0");
		new MyMessageTableService(Host.app()).insertItem(stored, null, false);
		networkDown();
		MyMessageModelsActivity list = openList();
		ListView rows = rows(list);
		// Offline, the four rows are: the stored message's date, the stored message, the welcome's
		// date 2012-04-12, and the welcome.
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("stored earlier", text(rows, 1, R.id.msg_title));
		assertEquals("2012-04-12", text(rows, 2, R.id.timeTextView));

		TextView edit = (TextView) list.findViewById(R.id.my_message_edit);
		// back leaves edit mode and stays on the list
		edit.performClick();
		// In edit mode the edit button's label changes to "delete" (删除).
		assertEquals("删除", edit.getText().toString());
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full back press, down and then up, only restores the "edit" (编辑) label.
		assertEquals("编辑", edit.getText().toString());
		assertFalse(list.isFinishing());

		edit.performClick();
		// in edit mode each box takes its row's position as id
		rows(list).getChildAt(1).findViewById(1).performClick();
		// Pressing the button again, now labelled delete, asks for confirmation instead of leaving
		// edit mode.
		edit.performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要删除信息吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		List<BaseMessage> left = new MyMessageTableService(Host.app()).queryAllItem();
		assertEquals(1, left.size());
		assertTrue(left.get(0).getTitle().startsWith("欢迎"));
		// Two rows remain: the welcome and its date header.
		assertEquals(2, rows(list).getAdapter().getCount());
	}

	@Test
	public void tappedMessageShowsItsHtmlAndItsLinkOpensTheBrowserOnlyWithANetwork() {
		Host.launch();
		ListView rows = rows(openList());
		// Position 3 is the message about location codes (位置码).
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		MyMessageContentActivity content = Host.waitFor(MyMessageContentActivity.class, 30000);
		WebView page = (WebView) content.findViewById(R.id.message_text_content);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<a href=\"http://q.scandemo.example/geo\">"));

		// Calling the client's shouldOverrideUrlLoading directly stands for a tap on the link.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://q.scandemo.example/geo");
		CommonMoreBrowserActivity browser = Host.waitFor(CommonMoreBrowserActivity.class, 30000);
		assertEquals("http://q.scandemo.example/geo", browser.getIntent().getStringExtra("url"));
		browser.finish();
		Host.waitFor(MyMessageContentActivity.class, 30000);

		networkDown();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://q.scandemo.example/geo");
		Host.settle(100);
		// Without a network the toast asks the user to check the connection, and the content
		// screen stays in front.
		assertEquals("请查看网络状态~！", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.current() instanceof MyMessageContentActivity);
	}
}
