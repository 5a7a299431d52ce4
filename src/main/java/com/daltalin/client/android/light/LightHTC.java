package com.daltalin.client.android.light;

/** HTC：手电筒模式 */
public class LightHTC extends Light {
}
