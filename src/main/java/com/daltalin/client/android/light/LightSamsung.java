package com.daltalin.client.android.light;

import android.hardware.Camera;

/** 三星：手电筒模式 */
public class LightSamsung extends Light {

	@Override
	public void openFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
	}

	@Override
	public void closeFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
	}
}
