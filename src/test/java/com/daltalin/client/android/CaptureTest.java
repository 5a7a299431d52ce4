package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;

import com.daltalin.client.android.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	@Test
	public void qrCodeInThePreviewBeeps() throws Exception {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 5000);
		Host.previewFrame(null, null);
		assertEquals(0, Host.sounds.size());
		Host.previewFrame(BarcodeFormat.QR_CODE, "http://www.example.com/a");
		assertEquals(R.raw.beep, shadowOf(Host.sounds.get(0)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Host.sounds.get(0)).getState());
	}

	@Test
	public void flashButtonTurnsTheTorchOnAndOff() {
		Host.launch();
		View flash = Host.waitFor(CaptureActivity.class, 5000).findViewById(R.id.flash_button);
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Host.CameraShadow.opened.getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Host.CameraShadow.opened.getParameters().getFlashMode());
	}

	@Test
	public void aKnownModelGetsItsOwnLightBeforeItsMaker() {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("GT-S5830");
		Host.launch();
		View flash = Host.waitFor(CaptureActivity.class, 5000).findViewById(R.id.flash_button);
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_ON, Host.CameraShadow.opened.getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_AUTO, Host.CameraShadow.opened.getParameters().getFlashMode());
	}
}
