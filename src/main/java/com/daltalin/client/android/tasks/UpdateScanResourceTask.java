package com.daltalin.client.android.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.daltalin.client.android.bean.DisplayEngineBean;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.utils.UpdateScanResourceUtils;

/**
 * 
 * 从远程下载数据
 *
 */
public class UpdateScanResourceTask extends AsyncTask<Void, Void, Void> {

	private ParserTableService tableService;
	private ProgressDialog pBar;
	private DisplayEngineBean displayEngineBean;
	private Context context;
	
	public UpdateScanResourceTask(Context context, DisplayEngineBean displayEngineBean) {
		this.context = context;
		this.tableService = new ParserTableService(context);
		this.pBar = new ProgressDialog(context);
		this.displayEngineBean=displayEngineBean;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		UpdateScanResourceUtils.updateScanResource(displayEngineBean, tableService, context);
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
	}

}
