package com.daltalin.client.android.share.sina.net;

import android.content.Context;

import java.io.IOException;

/**
 * 异步请求
 */
public class AsyncWeiboRunner {
	/**
	 * 微博Weibo对象
	 */
	private Weibo mWeibo;

	
	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	public void request(final Context context, final String url, final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
					listener.onComplete(resp); // 回调onComplete完成请求接口
				} catch (WeiboException e) {
					listener.onError(e);
				}
			}
		}.start();
	}
	
	public interface RequestListener {
		/**
		 * 异步请求接口网络请求完毕时的回调接口。
		 * 
		 * @param response
		 *            请求返回的内容
		 */
		public void onComplete(String response);

		/**
		 * 异步请求接口网络请求出现异常时的回调接口。
		 * 
		 * @param e
		 *            WeiboException
		 */
		public void onError(WeiboException e);

		/**
		 * 异步请求接口发生IO异常时的回调接口。
		 * 
		 * @param e
		 *            IOException
		 */
		public void onIOException(IOException e);
	}

}
