package com.daltalin.client.android.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.daltalin.client.android.R;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.utils.PhoneInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传扫描记录的信息
 */
public class PostScanRecordTask extends AsyncTask<Void, Void, Void> {

	private String codeType = "";
	private String codeContent;

	private Context context;

	public PostScanRecordTask(Context context, String codeType,
			String codeContent) {
		super();
		this.context = context;
		this.codeType = codeType;
		this.codeContent = codeContent;
	}

	protected Void doInBackground(Void... params) {
		StringBuffer url = new StringBuffer();
		url.append("http://qrk.scanapp.example/loganal/useStat.action");

		Map<String, String> data = new HashMap<String, String>();

		String chlId = context.getResources().getString(R.string.chlId);
		if (chlId == null || chlId.equals("")) {
			chlId = "daltalin";
		}
		String imei = PhoneInfo.getIMEI(context);

		String imsi = PhoneInfo.getIMSI(context, imei);

		// 先通过网络获取经纬度，失败时再用GPS
		double latitudeCenter = 0.0;
		double longitudeCenter = 0.0;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (location != null) {
			latitudeCenter = location.getLatitude();
			longitudeCenter = location.getLongitude();
		} else {
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				latitudeCenter = location.getLatitude();
				longitudeCenter = location.getLongitude();
			}
		}

		String mobileOs = "android";
		String osver = android.os.Build.VERSION.SDK;

		String ver = "";
		String versionName = "";
		String mobileModel = "";
		String lacStr = "";

		String isAuto = "0";
		if (codeType.equals(Constants.NO_TYPE)) {
			isAuto = "1";
		}

		String mcc = "";
		String mnc = "";
		try {

			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(Constants.PACKAGE_NAME, 0);
			ver = packageInfo.versionCode + "";
			versionName = packageInfo.versionName;

			@SuppressWarnings("rawtypes")
			Class class_ = Build.class;
			Field field_ = class_.getField("MODEL"); // 获取属性
			mobileModel = (String) field_.get(new Build());

			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			int lac;
			final GsmCellLocation cellLocation = (GsmCellLocation) mTelephonyManager
					.getCellLocation();
			lac = cellLocation.getLac();
			lacStr = String.valueOf(lac);
			String operator = mTelephonyManager.getNetworkOperator();
			mcc = operator.substring(0, 3);
			mnc = operator.substring(3, 5);
		} catch (Exception e) {
		}

		data.put("imsi", imsi);
		data.put("imei", imei);
		data.put("cellId", "");
		data.put("lac", lacStr);
		data.put("mcc", mcc);
		data.put("mnc", mnc);

		data.put("latitude", String.valueOf(latitudeCenter));
		data.put("longitude", String.valueOf(longitudeCenter));
		data.put("mobileOs", mobileOs);
		data.put("chlId", chlId);
		data.put("ver", ver);
		data.put("vername", versionName);
		data.put("mobileModel", mobileModel);
		data.put("auto", isAuto);
		data.put("barcodeType", codeType);
		data.put("barcodeContent", codeContent);
		data.put("osver", osver);

		try {
			new HttpController(url.toString(), data, context).httpSendData();
		} catch (Exception e) {
		}
		return null;
	}

}
