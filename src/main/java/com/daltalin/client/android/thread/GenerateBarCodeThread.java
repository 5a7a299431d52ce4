/*
 * Encodes text with ZXing's MultiFormatWriter on its own thread. It turns the returned bit matrix
 * into an opaque black-and-white ARGB bitmap and posts it to the handler, so the caller only
 * starts the thread and handles the two message ids. Any exception, including an encode failure,
 * sends encode_failed with no object.
 */
package com.daltalin.client.android.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.daltalin.client.android.R;

import java.util.Hashtable;

/**
 * 生成二维码的线程：成功时发送R.id.encode_succeeded（obj为Bitmap），失败时发送R.id.encode_failed
 */
public class GenerateBarCodeThread extends Thread {
	private final String contents;
	private final Handler handler;
	private final int dimension;
	private final BarcodeFormat format;

	public GenerateBarCodeThread(String contents, Handler handler, int dimension, BarcodeFormat format) {
		this.contents = contents;
		this.handler = handler;
		this.dimension = dimension;
		this.format = format;
	}

	@Override
	public void run() {
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// 中文等非ISO-8859-1字符按UTF-8编码
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// The same dimension is requested for width and height. The real size is read back
			// from the matrix, so the pixel indexing below follows whatever encode returned.
			BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// The row-major index y*width+x matches the setPixels call below, whose stride
					// is width. Set modules become opaque black and all others opaque white.
					pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// The bitmap travels as msg.obj, and sendToTarget delivers it on the handler's thread.
			Message.obtain(handler, R.id.encode_succeeded, bitmap).sendToTarget();
		} catch (Exception e) {
			Message.obtain(handler, R.id.encode_failed).sendToTarget();
		}
	}
}
