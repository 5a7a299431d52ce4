/*
 * Base flash strategy: open sets torch mode and close sets the flash off. Both go through
 * setFlashMode, which reads the camera parameters, changes the flash mode and writes them back.
 */
package com.daltalin.client.android.light;

import android.hardware.Camera;

/**
 * 闪光灯：各机型打开、关闭闪光灯的方式不同，由 LightFactory 按机型给出。
 */
public abstract class Light {

	/** 手电筒模式；不支持的机型自行覆盖 */
	public void openFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void closeFlash(Camera camera) {
		setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
	}

	/** 设置相机的闪光灯模式，出错只打印 */
	protected void setFlashMode(Camera camera, String flashMode) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(flashMode);
			camera.setParameters(parameters);
		} catch (Exception e) {
			// Rejected modes or a released camera only print a trace; CaptureActivity still shows
			// the new button state.
			e.printStackTrace();
		}
	}
}
