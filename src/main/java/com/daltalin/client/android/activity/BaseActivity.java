/*
 * Activity base that adds no behavior; subclasses request window features and set their own
 * layouts.
 */
package com.daltalin.client.android.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有界面的父类。不设置布局：子类在 super.onCreate 前后自行请求窗口特性并设置布局。
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
