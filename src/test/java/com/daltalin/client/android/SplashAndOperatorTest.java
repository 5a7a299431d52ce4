/*
 * Tests startup work. It sets up a fresh process with the phone's device id, subscriber id and
 * operator name set, then checks that the first launch posts these once. It checks that the newest
 * splash id, 1, is saved in preferences. It then checks that the next launch shows that splash as
 * its background.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.daltalin.client.android.scan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

/** StartImageAndMobileInfoTask at start: the server's splash is shown on the next start, the operator info is posted. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndOperatorTest {

	@Test
	public void serverSplashShowsOnNextStartAndOperatorInfoIsPosted() throws Exception {
		Host.newProcess();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE));
		// These values are set before the launch because the post is made at startup.
		phone.setDeviceId("861234567890123");
		phone.setSubscriberId("460001234567890");
		phone.setSimOperatorName("中国移动");
		Host.launch();
		Host.waitFor(CaptureActivity.class, 30000);
		List<String> posts = StubServer.records("/loganal/statistic/mobileOps/save.action");
		// Exactly one post is allowed, so repeated sending at startup would fail the test.
		assertEquals(1, posts.size());
		assertTrue(posts.get(0), posts.get(0).contains("\"imei\":\"861234567890123\",\"imsi\":\"460001234567890\",\"mobileOps\":\"中国移动\""));

		// the server's newest splash is stubs/data/startup/1.png, 24 x 16
		assertEquals(1, Host.app().getSharedPreferences("daltalin", Context.MODE_PRIVATE).getInt("start_image_id", 0));
		// A second launch is needed, because the splash downloaded during the first launch only
		// shows on the next start.
		ImageView background = (ImageView) Host.launch().findViewById(R.id.background);
		Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
		// shown a quarter turn rotated
		assertEquals(16, shown.getWidth());
		assertEquals(24, shown.getHeight());
	}
}
