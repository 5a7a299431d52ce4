/*
 * Fetches a message list over HTTP off the UI thread and hands it to GetMyMessageContentUtil for
 * display. onPreExecute optionally shows a spinner dialog. doInBackground posts to the stored URL
 * and parses the JSON reply into a BaseMessageList. onPostExecute passes that list on and
 * dismisses the dialog.
 */
package com.daltalin.client.android.activity.mymessage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.utils.GetMyMessageContentUtil;

/**
 * 
 * 访问servlet异步任务
 * 
 */
public class GetServletValueTasks extends AsyncTask<Void, Void, BaseMessageList> {
	/**
	 * Starts as an empty list, so a failed request still returns a non-null list.
	 */
	private BaseMessageList beanlist = new BaseMessageList();
	private String url = null;
	private Context context = null;
	private ProgressDialog pBar = null;
	private HttpController netController = null;
	private boolean showPar = false;

	public GetServletValueTasks(Context context, String url, boolean showPar) {
		try {

			this.url = url;
			this.context = context;
			this.showPar = showPar;
			// Creating a dialog here means pBar is non-null when onPostExecute dismisses it, even
			// when showPar is false and onPreExecute never builds or shows one.
			this.pBar = new ProgressDialog(context);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		try {

			if (this.showPar) {
				this.pBar = new ProgressDialog(context);
				this.pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.pBar.setMessage("正在获取信息，请稍候！");
				this.pBar.show();
			}

		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, GetServletValueTasks.class.getName());
		}

	}

	@Override
	public BaseMessageList doInBackground(Void... arg0) {
		netController = new HttpController(url, context);
		try {
			String content = netController.httpPost();
			// If the post or the parse throws, the error is logged and the list held so far is
			// returned unchanged.
			beanlist = (BaseMessageList) beanlist.initWithJsonStr(content);
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, GetServletValueTasks.class.getName());
		}

		return beanlist;
	}

	@Override
	public void onPostExecute(final BaseMessageList beanlist) {
		// Runs on the UI thread with the value returned by doInBackground.
		new GetMyMessageContentUtil(context).ShowMyMessage(beanlist);
		pBar.dismiss();
	}

}
