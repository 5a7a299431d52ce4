/*
 * At application start, builds a new QuickpaiExceptionHandler and installs it as the default
 * uncaught-exception handler; a failure during setup is only logged, so startup still goes on.
 */
package com.daltalin.client.android.exception;

import android.app.Application;

/**
 * 使用这个类替代Application，启动初始化QuickpaiExceptionHandler类
 */
public class UncaughtExceptionApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		try {
		    //初始化异常捕捉工具类
		    QuickpaiExceptionHandler crashHandler = new QuickpaiExceptionHandler();
		    crashHandler.init(getApplicationContext());
		 } catch (Exception e) {
		    ExceptionUtils.printErrorLog(e, UncaughtExceptionApplication.class.getName());
		 }
	}

}
