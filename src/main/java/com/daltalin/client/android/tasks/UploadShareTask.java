package com.daltalin.client.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.daltalin.client.android.bean.WeiboShareBean;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.utils.PhoneInfo;

import java.io.IOException;

public class UploadShareTask extends AsyncTask{

	private Context context;
	private String platform;
	private String interfaceName;
	private String token;
	private String tokensecret;
	private long uid;
	private long expireTime;
	private String imei;
	private String imsi;
	private HttpController httpCon;
	public UploadShareTask(Context context,String interfaceName,String token,String tokensecret,long uid,long expireTime){
		this.context = context;
		this.interfaceName = interfaceName;
		this.token = token;
		this.tokensecret = tokensecret;
		this.uid = uid;
		this.expireTime = expireTime;
	}
	@Override
	protected Object doInBackground(Object... params) {
		WeiboShareBean weiboShareBean = new WeiboShareBean();
		PhoneInfo phoneInfo = new PhoneInfo();
		imei = phoneInfo.getIMEI(context);
		imsi = phoneInfo.getIMSI(context, imei);
		
		weiboShareBean.setInterfaceName(interfaceName);
		weiboShareBean.setUid(uid);
		weiboShareBean.setExpireTime(expireTime);
		weiboShareBean.setImei(imei);
		weiboShareBean.setImsi(imsi);
		weiboShareBean.setPlatform("android");
		weiboShareBean.setToken(token);
		weiboShareBean.setTokensecret(tokensecret);
		String content = weiboShareBean.toJsonStr();
		
		httpCon = new HttpController("http://stats.example/loganal/statistic/weiboInfo/save.action", content, context);
		try {
			httpCon.httpGetStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
