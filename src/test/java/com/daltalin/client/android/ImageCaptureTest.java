package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.daltalin.client.android.activity.ImageCaptureActivity;
import com.daltalin.client.android.scan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCaptureTest {

	/** Opens the picture screen from the scan screen; returns its source chooser. */
	static Dialog openChooser() {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 5000).findViewById(R.id.switch_scan_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.waitFor(ImageCaptureActivity.class, 5000);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void anUnreadablePhotoShowsFailureAndTheChooserAgain() {
		Dialog chooser = openChooser();
		chooser.findViewById(R.id.photobutton).performClick();
		Host.step();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Host.outside.get(0).getAction());
		Bitmap blank = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		Host.answer(Activity.RESULT_OK, new Intent().putExtra("data", blank));
		String fail = Host.app().getString(R.string.decode_photo_fail);
		Host.waitUntil(() -> fail.equals(ShadowToast.getTextOfLatestToast()), 5000, "no failure shown");
		assertTrue(chooser.isShowing());
	}
}
