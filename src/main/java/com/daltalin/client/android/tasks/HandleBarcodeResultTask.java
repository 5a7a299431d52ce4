package com.daltalin.client.android.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.scan.result.HandleBarcodeResult;

/**
 * 处理扫描结果异步任务
 */
public class HandleBarcodeResultTask extends AsyncTask {

	private String rawResult;// 扫描原始结果
	private String codeFormat;// 扫描码格式
	private Activity activity; // 当前Activity页面，跳转后需要结束页面生命周期
	private boolean isBulkMode = false;// 记录是否是连拍模式

	private ProgressDialog pBar;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            当前Activity页的实例
	 * @param rawResult
	 *            扫描结果
	 * @param codeFormat
	 *            扫描码格式
	 * @param isBulkMode
	 *            是否是连拍模式
	 */
	public HandleBarcodeResultTask(Activity activity, String rawResult,
			String codeFormat, boolean isBulkMode) {
		this.pBar = new ProgressDialog(activity);
		this.rawResult = rawResult;
		this.codeFormat = codeFormat;
		this.activity = activity;
		this.isBulkMode = isBulkMode;
	}

	@Override
	protected void onPreExecute() {
		try {
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("正在处理...");
			pBar.show();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e,
					HandleBarcodeResultTask.class.getName());
		}
	}

	@Override
	protected Object doInBackground(Object... params) {

		HandleBarcodeResult handleResult = new HandleBarcodeResult(activity,
				rawResult, codeFormat, isBulkMode);
		handleResult.navToBarcodeResultActivity();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		pBar.dismiss();
		activity.finish();
	}
}
