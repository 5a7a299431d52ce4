package com.daltalin.client.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.daltalin.client.android.utils.FavoriteUtils;

/**
 * 提交收藏信息的异步线程
 */
public class SubmitFavoriteTask extends AsyncTask {
	private String content=null;
	private Context context=null;
	
	/**
	 * 构造函数，初始化构建异步线程需要的值
	 * @param content 收藏提交的内容
	 * @param context 调用的类上下文
	 */
	public SubmitFavoriteTask(String content, Context context){
		this.content=content;
		this.context=context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		FavoriteUtils.getFavouriteContent(content, context);
		return null;
	}
}
