/*
 * Shows the upgrade message from the intent extras in a dialog with no layout of its own.
 * Confirming stores the download URL in Globals, starts UpgradeSoftwareService with the same URL
 * as an extra, and finishes; cancelling only finishes.
 */
package com.daltalin.client.android.activity.upgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.service.UpgradeSoftwareService;

/**
 * 点击升级通知后显示升级信息，确认后开始下载新版本
 */
public class UpgradeDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once and captured as final so the confirm listener can use it after onCreate
		// returns.
		final String url = getIntent().getStringExtra(Constants.UPGRADE_URL);
		// Not cancelable, so back can't dismiss it; each button ends in finish, and the screen
		// always closes through one of them.
		new AlertDialog.Builder(this)
				.setTitle("检测到新版本！")
				.setMessage(getIntent().getStringExtra(Constants.UPGRADE_MESSAGE))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Set globally as well as passed to the service, so other code can read
						// the URL without the intent.
						Globals.downloadUrl = url;
						Intent service = new Intent(UpgradeDialogActivity.this, UpgradeSoftwareService.class);
						service.putExtra(Constants.UPGRADE_URL, url);
						startService(service);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setCancelable(false)
				.show();
	}
}
