package com.daltalin.client.android.light;

import android.hardware.Camera;

/** HTC：手电筒模式 */
public class LightHTC extends Light {

	@Override
	public void openFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
	}

	@Override
	public void closeFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
	}
}
