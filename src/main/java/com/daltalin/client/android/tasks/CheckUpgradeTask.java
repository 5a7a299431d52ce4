package com.daltalin.client.android.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.MainActivity;
import com.daltalin.client.android.activity.StartUpActivity;
import com.daltalin.client.android.bean.UpgradeBean;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.service.UpgradeSoftwareService;
import com.daltalin.client.android.utils.DialogController;
import com.daltalin.client.android.utils.UpgradeUtils;

/**
 * 更新任务
 */
public class CheckUpgradeTask extends AsyncTask<Void, Void, UpgradeBean> {

	private Context context;

	public CheckUpgradeTask(Context context) {
		super();
		this.context = context;

	}

	@Override
	protected UpgradeBean doInBackground(Void... params) {
		try {
			UpgradeBean upgradeBean = new UpgradeBean();
			String url = "http://qrk.scanapp.example/loganal/erweima2.0/Upgrade/Upgrade.jsp";
			HttpController httpController = new HttpController(url, "", context);
			String content = httpController.httpSendDataBody();
			if (content == null || content.equals("")) {
				return null;
			}
			String versioncode = UpgradeUtils.getVersionCode(content);
			String packageUrl = UpgradeUtils.getPackageUrl(content);
			String forceUpgrade = UpgradeUtils.getForceUpgrade(content);
			String notification = UpgradeUtils.getNotification(content);
			double version = Double.valueOf(versioncode);
			upgradeBean.setUrl(packageUrl);
			upgradeBean.setForceUpgrade(forceUpgrade);
			upgradeBean.setVersion(version);
			upgradeBean.setNotification(notification);
			return upgradeBean;
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, CheckUpgradeTask.class.getName());
		}
		return null;
	}

	@Override
	protected void onPostExecute(UpgradeBean upgradeBean) {
		super.onPostExecute(upgradeBean);
		if (upgradeBean != null) {
			try {
				int versionCode = context.getPackageManager().getPackageInfo("com.daltalin.client.android", 0).versionCode;
				double upgradeVersion = upgradeBean.getVersion();
				final String url = upgradeBean.getUrl();
				if (upgradeVersion > versionCode) {
					boolean forceUp = Boolean.parseBoolean(upgradeBean.getForceUpgrade());
					if (forceUp) {
						startDownService(url);
					} else {
						DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								startDownService(url);
								navToStartUpActivity();
							}
		
						};
		
						DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								navToStartUpActivity();
							}
		
						};
		
						String title = context.getResources().getString(R.string.update_tips);
		
						new DialogController(context, title, upgradeBean.getNotification(), confirmListener, cancelListener);
					}
				} else {
					if(context instanceof MainActivity){
						((MainActivity)context).showVersionDialog();
					} else {
						navToStartUpActivity();
					}
				}
			} catch (Exception e) {
				ExceptionUtils.printErrorLog(e, CheckUpgradeTask.class.getName());
			}
		}
	}

	private void navToStartUpActivity() {
		if (context instanceof StartUpActivity) {
			((StartUpActivity) context).commitUserInfoAndNavToCapture();
		}
	}

	private void startDownService(String url) {
		Intent service = new Intent(context, UpgradeSoftwareService.class);
		Globals.downloadUrl = url;
		context.startService(service);
	}

}
