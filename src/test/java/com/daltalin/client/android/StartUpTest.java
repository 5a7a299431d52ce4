/*
 * Starts the app through Host and checks the start-up path: the splash activity comes first,
 * InitDBScanFileService runs, and the scan screen follows with the rules loaded into
 * Globals.scBeanList and each rule's template file on disk. Other cases cover a database that
 * another helper created first, a database deleted after start, a splash image chosen through the
 * start_image_id preference, and that preference naming a file that is not there.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daltalin.client.android.activity.StartUpActivity;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.database.ScanCodeBean;
import com.daltalin.client.android.dbservice.HistoryDB;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.service.InitDBScanFileService;
import com.daltalin.client.android.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void startShowsSplashThenScanScreenWithRulesAndTemplates() {
		assertTrue(Host.launch() instanceof StartUpActivity);
		Host.waitFor(CaptureActivity.class, 60000);
		assertTrue(Host.ran.get(0) instanceof StartUpActivity);
		boolean initRan = false;
		for (Object component : Host.ran) {
			// The |= keeps initRan true once any recorded component is the init service, wherever
			// it sits in the list.
			initRan |= component instanceof InitDBScanFileService;
		}
		assertTrue(initRan);
		// the catch-all text rule comes last, after every rule with a higher codeorder
		ScanCodeBean last = Globals.scBeanList.get(Globals.scBeanList.size() - 1);
		assertEquals("text", last.getTypeEn());
		for (ScanCodeBean bean : Globals.scBeanList) {
			// Each rule's template is looked up in a folder named after the rule's English type
			// under the scan-result path, with the rule's html content as the file name.
			File template = new File(FileUtils.getScanResulFilePath(Host.app()) + bean.getTypeEn(), bean.getHtmlContent());
			assertTrue(template.getPath(), template.isFile());
		}
	}

	@Test
	public void rulesAreSeededWhenAnotherHelperCreatedTheDatabaseFirst() {
		Host.newProcess();
		// Opening HistoryDB first makes the database exist before the app's own start-up code
		// runs; the rule list must be empty here and filled once the scan screen is up.
		new HistoryDB(Host.app()).getWritableDatabase().close();
		assertTrue(Globals.scBeanList.isEmpty());
		Host.launch();
		Host.waitFor(CaptureActivity.class, 60000);
		assertFalse(Globals.scBeanList.isEmpty());
	}

	@Test
	public void theDatabaseIsMadeAgainWhileTheRulesAreLoaded() {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 60000);
		// With the file deleted, opening it again through ParserTableService must create it anew
		// at version 2.
		Host.app().deleteDatabase("twodcode.db");
		assertEquals(2, new ParserTableService(Host.app()).getReadableDatabase().getVersion());
	}

	@Test
	public void downloadedSplashIsShown() throws Exception {
		Bitmap splash = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
		splash.eraseColor(Color.RED);
		// The splash file is named after the id stored in the preference: id 7 gives 7.png among
		// the app's private files.
		FileOutputStream out = Host.app().openFileOutput("7.png", Context.MODE_PRIVATE);
		splash.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Host.app().getSharedPreferences("daltalin", Context.MODE_PRIVATE).edit().putInt("start_image_id", 7).commit();
		StartUpActivity start = (StartUpActivity) Host.launch();
		ImageView background = (ImageView) start.findViewById(R.id.background);
		// The background drawable is expected to be a BitmapDrawable holding the decoded splash.
		Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
		// rotated a quarter turn: 6 wide, 4 high
		assertEquals(6, shown.getWidth());
		assertEquals(4, shown.getHeight());
	}

	@Test
	public void aMissingSplashFileStillLeadsToTheScanScreen() {
		// No 8.png is written, so the splash image is missing; the test passes only if the scan
		// screen still comes up within the wait.
		Host.app().getSharedPreferences("daltalin", Context.MODE_PRIVATE).edit().putInt("start_image_id", 8).commit();
		Host.launch();
		Host.waitFor(CaptureActivity.class, 60000);
	}
}
