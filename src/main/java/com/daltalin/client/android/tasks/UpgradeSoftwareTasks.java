package com.daltalin.client.android.tasks;

import android.os.AsyncTask;

import com.daltalin.client.android.bean.VersionBean;
import com.daltalin.client.android.network.HttpController;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级软件
 */
public class UpgradeSoftwareTasks extends AsyncTask<Void, Void, VersionBean> {
	// 版本升级检查
	private String url;
	private String versionName;
	private VersionBean bean = new VersionBean();

	public UpgradeSoftwareTasks(String url,String versionName) {
		this.url = url;
		this.versionName=versionName;
	}

	@Override
	public VersionBean doInBackground(Void... params) {
		String content;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("platform", "android");
			map.put("special", "");
			map.put("version", versionName);
			content = HttpController.httpSendData(url, map);
			bean = (VersionBean) bean.initWithJsonStr(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

}
