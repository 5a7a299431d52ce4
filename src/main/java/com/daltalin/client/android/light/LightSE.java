package com.daltalin.client.android.light;

/** 索尼爱立信：手电筒模式 */
public class LightSE extends Light {
}
