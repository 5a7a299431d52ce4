package com.daltalin.client.android.light;

import android.hardware.Camera;

/** 索尼爱立信：手电筒模式 */
public class LightSE extends Light {

	@Override
	public void openFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
	}

	@Override
	public void closeFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
	}
}
