package com.daltalin.client.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltalin.client.android.thread.GenerateBarCodeThread;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenerateTest {

	/** The text a QR code bitmap holds, read back with zxing. */
	static String decode(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private static Message encode(String contents, int dimension) throws Exception {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		Thread thread = new GenerateBarCodeThread(contents, handler, dimension, BarcodeFormat.QR_CODE);
		thread.start();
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
		assertEquals(R.id.encode_failed, encode("", 300).what);
	}
}
