/*
 * Drives the scan screen end to end under Robolectric through Host. Each test launches the app
 * afresh and waits for CaptureActivity. It then either feeds synthetic preview frames to the
 * opened camera and reads the HTML page that the result screen loads, or clicks the flash button
 * and reads the camera's flash mode. The helpers scan and resultPage chain a frame to its page, so
 * a test can assert on what the user would read.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;

import com.daltalin.client.android.activity.ScanResultActivity;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.utils.FileUtils;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	/** Shows the code to the camera of the scan screen; returns the result page. */
	private static String scan(BarcodeFormat format, String code) throws Exception {
		Host.previewFrame(format, code);
		return resultPage();
	}

	/** Waits for the result screen; returns the written page that it loaded. */
	static String resultPage() {
		ScanResultActivity result = Host.waitFor(ScanResultActivity.class, 60000);
		String url = shadowOf((WebView) result.findViewById(R.id.scan_result_webview)).getLastLoadedUrl();
		return FileUtils.getHtmlContent(url.replaceFirst("^file://", ""));
	}

	@Test
	public void qrCodeInThePreviewBeepsAndEndsOnItsResultPage() throws Exception {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 60000);
		// a frame without a code: the next frame is read
		Host.previewFrame(null, null);
		// A frame with no code must not trigger the beep: no MediaPlayer has been created yet.
		assertEquals(0, Host.sounds.size());
		String page = scan(BarcodeFormat.QR_CODE, "http://www.example.com/a");
		// The first player created plays the beep resource, and it has been started, not only
		// prepared.
		assertEquals(R.raw.beep, shadowOf(Host.sounds.get(0)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.sounds.get(0)).getState());
		assertTrue(page, page.contains("<p>http://www.example.com/a</p>"));
	}

	@Test
	public void productBarcodeAcrossThePortraitScreenIsReadAsOneD() throws Exception {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 60000);
		// the product rule takes 1D codes only
		String page = scan(BarcodeFormat.EAN_13, "6901234567892");
		// The EAN-13 is written across the portrait screen the same way as a QR code; the page
		// must show the digits after the label.
		assertTrue(page, page.contains("条码：6901234567892"));
	}

	@Test
	public void flashButtonTurnsTheTorchOnAndOff() {
		Host.launch();
		View flash = Host.waitFor(CaptureActivity.class, 60000).findViewById(R.id.flash_button);
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.CameraShadow.opened.getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.CameraShadow.opened.getParameters().getFlashMode());
	}

	@Test
	public void aKnownModelGetsItsOwnLightBeforeItsMaker() {
		// These build values are set before launch, so the app sees this maker and model when it
		// sets up the light; the two clicks then give ON and AUTO instead of TORCH and OFF.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("GT-S5830");
		Host.launch();
		View flash = Host.waitFor(CaptureActivity.class, 60000).findViewById(R.id.flash_button);
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_ON, Host.CameraShadow.opened.getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_AUTO, Host.CameraShadow.opened.getParameters().getFlashMode());
	}
}
