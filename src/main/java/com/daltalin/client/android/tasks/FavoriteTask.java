package com.daltalin.client.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.daltalin.client.android.activity.ScanResultActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.scan.result.HandleBarcodeResult;

/**
 * 同步收藏信息到服务器
 */
public class FavoriteTask extends AsyncTask {
	private Context context;
	private String content;
	
	public FavoriteTask(Context context, String content){
		this.context=context;
		this.content=content;
	}

	@Override
	protected Object doInBackground(Object... params) {
		HandleBarcodeResult handleBarcodeResult = new HandleBarcodeResult(context,true);
		handleBarcodeResult.navToBarcodeResultActivity(content, Constants.QR_CODE, true);
		if(context instanceof ScanResultActivity){
			((ScanResultActivity) context).updateFavouriteProductName();
		}
		return null;
	}
}
