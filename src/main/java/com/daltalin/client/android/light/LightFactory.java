/*
 * Chooses a device-specific Light for the phone it runs on. A model match wins over a manufacturer
 * match, so a GT-S5830 gets its own class even though its maker is samsung. Devices that match
 * nothing get null, which callers must check. The single instance is built on the first
 * getInstance call through a holder class.
 */
package com.daltalin.client.android.light;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

public class LightFactory {
	private final static String TAG = "DEVICE_INFO";

	/** 静态内部类，外部调用时才加载 */
	private static class LightFactoryHolder {
		public static LightFactory instance = new LightFactory();
	}

	public static LightFactory getInstance() {
		return LightFactoryHolder.instance;
	}

	private LightFactory() {
	}

	public Light getLight() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = "";
		try {
			Field field = Build.class.getField("MODEL");
			// If the reflective read fails, model stays empty, so only the manufacturer checks can
			// match.
			model = (String) field.get(new Build());
		} catch (Exception e) {
		}

		Log.d(TAG, DeviceInfo.getDeviceInfo());
		if (model.equals("GT-S5830")) {
			return new LightSamsungGTS5830();
		} else if (model.equals("MEIZU MX")) {
			return new LightMX();
		} else if ("samsung".equalsIgnoreCase(manufacturer)) {
			return new LightSamsung();
		} else if ("motorola".equalsIgnoreCase(manufacturer)) {
			return new LightMotorola();
		} else if ("htc".equalsIgnoreCase(manufacturer)) {
			return new LightHTC();
		} else if ("Sony Ericsson".equalsIgnoreCase(manufacturer)) {
			return new LightSE();
		} 
		// 其他按普通手机处理
		return null;
	}

}
