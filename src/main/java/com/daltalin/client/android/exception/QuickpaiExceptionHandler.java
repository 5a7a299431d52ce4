/*
 * Catches exceptions that no thread handled, records where they happened and what they said, then
 * ends the process. init must run first: it stores the Context used for the package-name filter
 * and the database, and installs this object as the default handler for every thread. On a crash,
 * the app's own stack frames and the message go to the log file through ExceptionUtils. A row
 * holding the message and a local timestamp goes into the table behind ExceptionTableService, and
 * after a two-second pause the process is killed.
 */
package com.daltalin.client.android.exception;

import android.content.ContentValues;
import android.content.Context;
import android.os.Process;
import android.text.format.DateFormat;

import com.daltalin.client.android.dbservice.ExceptionTableService;

import java.util.Date;

/**
 * 自定义异常捕获类
 */
public class QuickpaiExceptionHandler implements Thread.UncaughtExceptionHandler {
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultUEH;

    // 程序的Context对象
    private Context mContext;

    // QuickpaiExceptionHandler实例
    private static QuickpaiExceptionHandler INSTANCE;

    public QuickpaiExceptionHandler() {
    	defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Built on the first call and reused after that; init is not called here, so the caller still
     * has to call it.
     */
    public static QuickpaiExceptionHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new QuickpaiExceptionHandler();
        }
        return INSTANCE;
    }

    /**
     * 初始化
     * @param ctx
     */
    public void init(Context ctx) {
        mContext = ctx;
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // 重写UncaughtExceptionHandler唯一的方法
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    	//输出异常到Log中 包名，异常信息
    	StackTraceElement[] messages = throwable.getStackTrace();
        int length = messages.length;
        String name = getClass().getName();
        // Only stack frames whose class is in the app's package are written to the log file, one
        // entry per matching frame.
        for(int i=0;i<length;i++){
            // Appending "." keeps a package p from matching a sibling package such as pX: class
            // p.ui.Main is logged, pX.Main is not. mContext comes from init, so this line needs
            // init to have run.
            if(messages[i].getClassName().startsWith(mContext.getPackageName() + ".")){
                ExceptionUtils.printErrorLogToFile(name, messages[i].toString()); //将异常发生的地方输入到log中
            }
        }
        ExceptionUtils.printErrorLogToFile(thread.getName(), throwable.getLocalizedMessage());
        
        //将异常写入到数据库
        ContentValues cvException;
    	cvException = new ContentValues(2);
		cvException.put("exceptionMessage", throwable.getLocalizedMessage());
		cvException.put("exceptionDatetime", DateFormat.format("yyyy-MM-dd HH:mm:ss",new Date()).toString());
		ExceptionTableService exceptionTS = new ExceptionTableService(mContext);
		exceptionTS.insert(cvException);
        
        
        // 2秒后杀死本进程
       try {
    	   Thread.sleep(2000);
        } catch (InterruptedException e) {
      }
       Process.killProcess(Process.myPid());
       System.exit(10);
    }
}
