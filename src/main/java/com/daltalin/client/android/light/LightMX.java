package com.daltalin.client.android.light;

/** 魅族MX：手电筒模式 */
public class LightMX extends Light {
}
