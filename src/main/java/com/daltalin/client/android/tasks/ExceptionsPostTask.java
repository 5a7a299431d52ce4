package com.daltalin.client.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.daltalin.client.android.bean.ExceptionBean;
import com.daltalin.client.android.dbservice.ExceptionTableService;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;

/**
 * 提交软件异常问题
 */
public class ExceptionsPostTask extends AsyncTask<ExceptionBean, Void, Void> {
	private ExceptionTableService exceptionTS;
	private Context mContext;

	public ExceptionsPostTask(Context context) {
		this.mContext = context;
		exceptionTS = new ExceptionTableService(mContext);
	}

	@Override
	protected Void doInBackground(ExceptionBean... params) {

		ExceptionBean exceptionBean = params[0];
		HttpController con = new HttpController(
				"http://qrk.scanapp.example/loganal/base/exception/save-exception.action", exceptionBean.toJsonStr(), mContext);
		String result = "";

		ExceptionTableService exceptionTS = new ExceptionTableService(mContext);

		try {
			result = con.httpSendDataBody();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ExceptionsPostTask.class.getName());
		}

		if (result != null && result.contains("true")) {
			exceptionTS.deleteAll();
		}
		return null;
	}

}
