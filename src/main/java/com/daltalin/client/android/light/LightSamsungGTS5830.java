/*
 * Turns the flash on for this model by setting FLASH_MODE_ON, and closes it by switching to
 * FLASH_MODE_AUTO rather than off; camera errors are printed and swallowed.
 */
package com.daltalin.client.android.light;

import android.hardware.Camera;

public class LightSamsungGTS5830 extends Light {

	@Override
	public void openFlash(Camera camera) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void closeFlash(Camera camera) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}
}
