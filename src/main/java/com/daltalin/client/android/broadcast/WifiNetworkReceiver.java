/*
 * Reacts to connectivity-change broadcasts: when the active network is available and connected, it
 * starts UserActiveService if the user is not yet active. On the first such event in a process, it
 * also uploads the stored exception records and fetches messages into the local database. Both
 * steps are gated by static flags in Globals. wifiCommitInfo is set true here and never cleared in
 * this code, so the upload and fetch run at most once while Globals keeps that value.
 */
package com.daltalin.client.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.daltalin.client.android.bean.ExceptionBean;
import com.daltalin.client.android.bean.ExceptionMessageBean;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.dbservice.ExceptionTableService;
import com.daltalin.client.android.service.UserActiveService;
import com.daltalin.client.android.tasks.ExceptionsPostTask;
import com.daltalin.client.android.utils.GetMyMessageContentUtil;
import com.daltalin.client.android.utils.PhoneInfo;

import java.util.ArrayList;

public class WifiNetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo mNetWorkInfo = mConnectivity.getActiveNetworkInfo();
		// Tests the active network whatever its type. A null result means there is no network, and
		// the check short-circuits before calling into it.
		if(mNetWorkInfo != null && mNetWorkInfo.isAvailable() && mNetWorkInfo.isConnected()) {
			if (!Globals.isActive) {
				//  如果用户不是激活状态
				Intent userIntent = new Intent(context, UserActiveService.class);
				userIntent.putExtra(Constants.FROM_WIFI, true);
				context.startService(userIntent);
				
			}
			// The flag is set before any work, so an empty exception table or a failed upload
			// still counts as the one run.
			if (!Globals.wifiCommitInfo) {
				//如果wifi断开连接在连接也只做一次上传数据
				Globals.wifiCommitInfo = true;
				//用来提交异常信息
				ExceptionTableService exceptionTS = new ExceptionTableService(context);
				ArrayList<ExceptionMessageBean> lsExceptionMessageBean = exceptionTS.queryAll();
				if(lsExceptionMessageBean.size() > 0){
					
					String imei = PhoneInfo.getIMEI(context);
					String imsi = PhoneInfo.getIMSI(context, imei);
					ExceptionBean exceptionBean = new ExceptionBean();
					exceptionBean.setPlatform("android");
					exceptionBean.setDevice(Build.DEVICE);
					exceptionBean.setImei(imei);
					exceptionBean.setImsi(imsi);
					exceptionBean.setMessage(lsExceptionMessageBean);
					ExceptionsPostTask exceptionPostTask = new ExceptionsPostTask(context);
					exceptionPostTask.execute(exceptionBean);
				}

				//wifi连通取消息内容并存储到本地数据库
				GetMyMessageContentUtil getMyMessageContentUtil = new GetMyMessageContentUtil (context);
				getMyMessageContentUtil.getMyMessageToSQLite();
				
			}

		}
	}

}
