/*
 * Fills the list passed to execute on a background thread with one entry for each installed
 * non-system app. On the UI thread it then sets an ApplicationAdapter on the activity's
 * appListView and dismisses its dialog, so the activity must create both before starting the task.
 */
package com.daltalin.client.android.tasks;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.daltalin.client.android.activity.generate.GenerateApplicationActivity;
import com.daltalin.client.android.adapter.ApplicationAdapter;

import java.util.List;

/**
 * 读取已安装的应用（系统应用除外）填入列表：每项为{二维码内容(市场地址), 应用名, 包名}，
 * 完成后设置列表的适配器并关闭进度框
 */
public class LoadApplicationListTask extends AsyncTask<List, Void, List<String[]>> {
	private GenerateApplicationActivity activity;

	public LoadApplicationListTask(GenerateApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<String[]> doInBackground(List... lists) {
		// Only the first argument is used. The list is filled in place and returned, so any
		// entries already in it stay ahead of the apps.
		List<String[]> packages = lists[0];
		PackageManager pm = activity.getPackageManager();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			// Apps that carry FLAG_SYSTEM are left out.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				// Element 0 is a market details URI built from the package name.
				packages.add(new String[] { "market://details?id=" + info.packageName,
						pm.getApplicationLabel(info).toString(), info.packageName });
			}
		}
		return packages;
	}

	@Override
	protected void onPostExecute(List<String[]> packages) {
		activity.appListView.setAdapter(new ApplicationAdapter(activity, packages));
		activity.dialog.dismiss();
	}
}
