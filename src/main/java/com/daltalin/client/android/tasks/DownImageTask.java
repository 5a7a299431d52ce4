package com.daltalin.client.android.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.utils.FileUtils;
import com.daltalin.client.android.utils.MethodUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

/**
 * 下载图片并保存到SD卡
 */
public class DownImageTask extends AsyncTask {

	private Context context;
	private String url;
	private String name;

	public DownImageTask(Context context, String url, String name) {
		this.context = context;
		this.url = url;
		this.name = name;
	}

	protected Bitmap doInBackground(Object... params) {
		return loadImageFromUrl(url, name);
	}

	private Bitmap loadImageFromUrl(String url, String name) {
		Bitmap bitmap = null;
		try {
			HttpController httpController = new HttpController(url, context);
			InputStream is = httpController.httpGetDataIS(url);
			if (is != null) {
				byte[] smByte = HttpController.inputStreamToByte(is);
				ByteArrayInputStream byteStream = new ByteArrayInputStream(smByte);
				bitmap = new BitmapDrawable(byteStream).getBitmap();
				is.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Object data) {
		try {
			if (data != null && FileUtils.checkHasSD()) {
				MethodUtils.saveMyBitmap(name, (Bitmap) data, Constants.sdDir
						+ "/kuaipai/");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onPostExecute(data);
	}

}
