package com.daltalin.client.android.scan;

import android.os.Bundle;
import android.view.Window;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;

/**
 * 扫描界面
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
	}
}
