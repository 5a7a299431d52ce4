/*
 * Tests scanning from pictures, starting at the scan screen. openChooser switches the scan screen
 * to picture input and returns the source chooser dialog. codePicture draws a QR code into a PNG
 * on the SD card. pick presses the chooser's local button, checks that a GET_CONTENT request went
 * out, and answers it with a Uri. Decodable pictures, given as a file Uri or as a media-store
 * content Uri, must end on a result page that shows their text. A blank camera photo or a file
 * that is not an image must leave the chooser showing.
 */
package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.daltalin.client.android.activity.ImageCaptureActivity;
import com.daltalin.client.android.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCaptureTest {

	/** Opens the picture screen from the scan screen; returns its source chooser. */
	static Dialog openChooser() {
		Host.launch();
		Host.waitFor(CaptureActivity.class, 60000).findViewById(R.id.switch_scan_button).performClick();
		// Item 0 of the switch dialog leads to the picture screen; ManualInputTest takes item 1
		// for typed input.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.waitFor(ImageCaptureActivity.class, 60000);
		// The chooser is read as the latest dialog, so this must run before any other dialog
		// opens.
		return ShadowDialog.getLatestDialog();
	}

	/** A 300 px picture of a QR code holding the text, on the SD card. */
	static File codePicture(String text) throws Exception {
		// The matrix is the same 300 x 300 size as the bitmap, so each pixel copies exactly one
		// matrix cell: set bits become black and the rest white.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// Every call writes the same code.png, so a second call overwrites the first picture.
		File file = new File(Host.SDCARD, "code.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value of 100 has no effect and the decoder gets the
		// exact pixels.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Picks the Uri in the gallery that the chooser's local button opens. */
	static void pick(Dialog chooser, Uri picked) {
		chooser.findViewById(R.id.localbutton).performClick();
		Host.step();
		// Only the newest outgoing intent is checked, because earlier ones may already be in
		// Host.outside.
		assertEquals(Intent.ACTION_GET_CONTENT, Host.outside.get(Host.outside.size() - 1).getAction());
		// RESULT_OK with the Uri as data stands for the gallery handing back the user's choice.
		Host.answer(Activity.RESULT_OK, new Intent().setData(picked));
	}

	@Test
	public void codeInAGalleryPictureEndsOnItsResultPage() throws Exception {
		pick(openChooser(), Uri.fromFile(codePicture("hello picture")));
		String page = CaptureTest.resultPage();
		assertTrue(page, page.contains("<p>hello picture</p>"));
	}

	@Test
	public void codeInAMediaStorePictureEndsOnItsResultPage() throws Exception {
		Dialog chooser = openChooser();
		// The media store's "scan" call hands back a content Uri for the file under EXTRA_STREAM,
		// so this pick uses a content Uri instead of the file Uri used in the test above.
		Bundle media = Host.app().getContentResolver().call(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "scan",
				codePicture("hello media").getPath(), null);
		pick(chooser, (Uri) media.getParcelable(Intent.EXTRA_STREAM));
		String page = CaptureTest.resultPage();
		assertTrue(page, page.contains("<p>hello media</p>"));
	}

	@Test
	public void anUnreadablePhotoShowsFailureAndTheChooserAgain() throws Exception {
		Dialog chooser = openChooser();
		chooser.findViewById(R.id.photobutton).performClick();
		Host.step();
		// Index 0 works because the camera request is the first intent this test sends out.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Host.outside.get(0).getAction());
		Bitmap blank = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		// A plain white 120 x 160 bitmap under "data" plays the role of the camera's thumbnail; it
		// has no code to find.
		Host.answer(Activity.RESULT_OK, new Intent().putExtra("data", blank));
		String fail = Host.app().getString(R.string.decode_photo_fail);
		// The check is repeated until the failure toast shows, with 5000 as the limit.
		Host.until(() -> fail.equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(chooser.isShowing());
		// a picked file that is no picture
		File notes = new File(Host.SDCARD, "notes.png");
		// Text bytes saved under a .png name give a file that cannot be decoded as an image.
		Files.write(notes.toPath(), "no picture".getBytes("UTF-8"));
		pick(chooser, Uri.fromFile(notes));
		// Only the chooser's return is checked for this second failure, not a toast.
		assertTrue(chooser.isShowing());
	}
}
