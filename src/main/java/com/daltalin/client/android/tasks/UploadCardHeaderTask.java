package com.daltalin.client.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.daltalin.client.android.network.HttpController;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 上传卡片头部小头像
 */
public class UploadCardHeaderTask extends AsyncTask {
	private byte[] header;
	private Context conext;

	public UploadCardHeaderTask(byte[] header, Context conext) {
		this.header = header;
		this.conext = conext;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			HttpController httpController = new HttpController(
					"http://qrk.scanapp.example/loganal/uploadUserPic.action",
					conext);
			// 服务器回答图片编号，DownloadHeadTask凭它取回图片
			return httpController.httpSendInputStream(header);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
