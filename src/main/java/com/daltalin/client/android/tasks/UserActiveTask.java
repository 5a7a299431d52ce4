package com.daltalin.client.android.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;

import com.daltalin.client.android.R;
import com.daltalin.client.android.bean.DisplayEngineBean;
import com.daltalin.client.android.bean.StartUpStatBean;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.utils.PhoneInfo;
import com.daltalin.client.android.utils.UpdateScanResourceUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import org.apache.http.client.ClientProtocolException;

/**
 * 汇报用户活跃度
 * 
 */
public class UserActiveTask extends AsyncTask<Void, Object, DisplayEngineBean> {
	private DisplayEngineBean displayEngineBean = new DisplayEngineBean();
	private Context context;
	private boolean fromWifiReceiver;
	private ParserTableService tableService;
	public UserActiveTask(Context context, boolean fromWifiReceiver) {
		this.context = context;
		tableService = new ParserTableService(context);
		this.fromWifiReceiver = fromWifiReceiver;
	}

	@Override
	protected DisplayEngineBean doInBackground(Void... params) {
		try {
			displayEngineBean = downImageAndUpdateResource();
			Globals.isActive = true;
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, UserActiveTask.class.getName());
		}
		return displayEngineBean;
	}

	private synchronized DisplayEngineBean downImageAndUpdateResource() 
			throws ClientProtocolException, IOException, NoSuchFieldException, IllegalAccessException, PackageManager.NameNotFoundException {
		try {
			StartUpStatBean statBean = getUserActiveBean();
			// 发送用户活跃度信息，并解析返回的json结果
			HttpController httpController = new HttpController("http://stats.example/loganal/statistic/doings/start-up.action",statBean.toJsonStr(),context);
			String content = httpController.httpSendDataBody();
			
			if (Globals.hasSD && content != null && !content.equals("")) {
					displayEngineBean = (DisplayEngineBean) displayEngineBean.initWithJsonStr(content);
					if (fromWifiReceiver) {
						// 由WifiStatusReceiver过来的，立刻更新识读资源
						UpdateScanResourceUtils.updateScanResource(displayEngineBean, tableService, context);
					}
			}
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, UserActiveTask.class.getName());
		}
		return displayEngineBean;
	}

	private StartUpStatBean getUserActiveBean() {
		StartUpStatBean startUpStatBean = new StartUpStatBean();
		String chlId = context.getResources().getString(R.string.chlId);
		if (chlId == null || chlId.equals(""))
			chlId = "daltalin";
		startUpStatBean.setChannelId(chlId);
		// 获取IMEI和IMSI
		PhoneInfo phoneInfo = new PhoneInfo();
		String imei = phoneInfo.getIMEI(context);
		String imsi = phoneInfo.getIMSI(context, imei);
		startUpStatBean.setImei(imei);
		startUpStatBean.setImsi(imsi);
		// 获取手机型号
		String model = "";
		try {
			Class builder = Build.class;
			Field filed = builder.getField("MODEL");
			model = (String) filed.get(new Build());
		} catch (Exception e) {
		}
		startUpStatBean.setDevice(model);
		// 获取手机像素
		Display ds = Globals.display;
		int width = 0;
		int height = 0;
		if (ds != null) {
			width = ds.getWidth();
			height = ds.getHeight();
		}
		startUpStatBean.setRevelotion(width + "*" + height);
		// 平台名称
		startUpStatBean.setOs("android");
		// 平台版本号
		startUpStatBean.setOsv(Build.VERSION.RELEASE);
		// 软件版本号
		PackageInfo packageInfo = null;
		try {
			// 获取客户端版本号
			packageInfo = context.getPackageManager().getPackageInfo(
					Constants.PACKAGE_NAME, 0);
		} catch (Exception e) {
		}
		if (packageInfo == null) {
			startUpStatBean.setSoftwareversion("");
		} else {
			startUpStatBean.setSoftwareversion(String.valueOf(packageInfo.versionName));
		}
		// 当前手机经纬度信息
		double lat = 0;
		double lon = 0;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			lat = location.getLatitude();
			lon = location.getLongitude();
		} else {
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				lat = location.getLatitude();
				lon = location.getLongitude();
			}
		}
		startUpStatBean.setLat(lat + "");
		startUpStatBean.setLon(lon + "");
		ParserTableService parserTableService = new ParserTableService(context);
		// 拼接数据库中识读的最小版本号
		startUpStatBean.setScantype(parserTableService
				.queryScanFileBeanList());
		startUpStatBean.setBaseres(parserTableService
				.queryBaseFileBeanList());
		return startUpStatBean;
	}
	
	@Override
	protected void onPostExecute(DisplayEngineBean displayEngineBean) {
		super.onPostExecute(displayEngineBean);
		if (!fromWifiReceiver) {
			if (context instanceof CaptureActivity) {
				// 不是由WifiStatusReceiver过来的，是由CaptureActivity过来的
				UpdateScanResourceUtils.updateScanResource(displayEngineBean, tableService, context);
			}
		}
	}
}
