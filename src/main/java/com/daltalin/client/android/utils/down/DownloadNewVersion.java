/*
 * Downloads a URL through HttpController on a background AsyncTask into Constants.sdDir/kuaipai/.
 * A toast on the UI thread then shows the saved path or a failure message.
 */
package com.daltalin.client.android.utils.down;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 下载文件到SD卡的kuaipai目录，文件名取地址的最后一段
 */
public class DownloadNewVersion {
	private Context context;
	private String url;

	public DownloadNewVersion(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void downloadNewVersion() {
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				try {
					InputStream is = new HttpController(url, context).httpGetData();
					// A null stream counts as a failure, the same as an exception.
					if (is == null) {
						return null;
					}
					// The file name is the URL's last path segment, so ".../app.apk" becomes
					// app.apk and replaces any existing file with that name.
					File file = new File(Constants.sdDir + "/kuaipai/", Uri.parse(url).getLastPathSegment());
					FileUtils.copyFileByStreamForUpdate(is, file.getPath(), file.getParent());
					return file;
				} catch (Exception e) {
					ExceptionUtils.printErrorLog(e, DownloadNewVersion.class.getName());
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file) {
				// Every failure path returns null, which shows the failure text.
				Toast.makeText(context, file == null ? "下载失败！" : "已保存到" + file.getPath(), Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}
}
