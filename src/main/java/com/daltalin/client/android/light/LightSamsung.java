package com.daltalin.client.android.light;

/** 三星：手电筒模式 */
public class LightSamsung extends Light {
}
