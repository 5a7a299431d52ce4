/*
 * Motorola variant: opening uses FLASH_MODE_ON instead of torch mode; closing matches the base
 * class.
 */
package com.daltalin.client.android.light;

import android.hardware.Camera;

/** 摩托罗拉：不支持手电筒模式，预览时用 FLASH_MODE_ON 常亮 */
public class LightMotorola extends Light {

	@Override
	public void openFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_ON);
	}

	@Override
	public void closeFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
	}
}
