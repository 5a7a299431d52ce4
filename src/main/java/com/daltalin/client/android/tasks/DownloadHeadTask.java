package com.daltalin.client.android.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.daltalin.client.android.network.HttpController;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

/**
 * 下载卡片头部小头像
 */
public class DownloadHeadTask extends AsyncTask {
	private String headFlag;
	private Context conext;

	public DownloadHeadTask(String headFlag, Context conext) {
		this.headFlag = headFlag;
		this.conext = conext;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		Bitmap bmp = null;
		try {
			HttpController httpController = new HttpController(
					"http://qrk.scanapp.example/loganal/uploadUserPic.action",
					headFlag, conext);
			InputStream is = httpController.httpGetStream();
			if (is != null) {
				bmp = BitmapFactory.decodeStream(is);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}
}
