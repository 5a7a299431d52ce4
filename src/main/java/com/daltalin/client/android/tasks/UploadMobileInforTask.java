package com.daltalin.client.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.daltalin.client.android.bean.MobileOpsBean;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.utils.PhoneInfo;

import java.io.IOException;

/**
 * 上传手机运营商信息
 */

public class UploadMobileInforTask extends AsyncTask {
	private Context context;
	private HttpController httpCon;

	public UploadMobileInforTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String imei = PhoneInfo.getIMEI(context);
		String imsi = PhoneInfo.getIMSI(context, imei);
		String operator = PhoneInfo.getMobileOps(context);

		MobileOpsBean moBean = new MobileOpsBean("android", imei, imsi,
				operator);
		String content = moBean.toJsonStr();
		String url = "http://qrk.scanapp.example/loganal/statistic/mobileOps/save.action";
		httpCon = new HttpController(url, content,
				context);
		try {
			httpCon.httpGetStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
