/*
 * Adapts an Android Bitmap to ZXing. The constructor copies every pixel once into an int array and
 * wraps ZXing's own RGBLuminanceSource, and row and matrix requests are forwarded to it.
 */
package com.daltalin.client.android.utils;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 图片的亮度源：把 Bitmap 的像素交给 zxing 的 RGBLuminanceSource 换算成亮度
 */
public class RGBLuminanceSource extends LuminanceSource {

	private final LuminanceSource source;

	public RGBLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		// Holds width*height ints, one per pixel, for the whole image.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// The stride equals the width, so the array is packed row by row with no padding.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return source.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return source.getMatrix();
	}
}
