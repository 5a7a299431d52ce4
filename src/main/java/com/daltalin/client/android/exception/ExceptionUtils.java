/*
 * Error logging helper: printErrorLog sends the exception to Log and then passes its full stack
 * trace to printErrorLogToFile, which also logs it and appends one timestamped line to log.txt
 * under the external storage directory.
 */
package com.daltalin.client.android.exception;

import android.text.format.DateFormat;
import android.util.Log;

import com.daltalin.client.android.config.Constants;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * 异常日志：输出到Log，并追加到SD卡上的日志文件
 */
public class ExceptionUtils {

	public static final String LOG_FILE = Constants.sdDir + "/kuaipai/log.txt";

	public static void printErrorLog(Exception e, String className) {
		// String.valueOf turns a null exception message into "null".
		Log.e(className, String.valueOf(e.getMessage()), e);
		printErrorLogToFile(className, Log.getStackTraceString(e));
	}

	public static void printErrorLogToFile(String tag, String message) {
		Log.e(tag, String.valueOf(message));
		try {
			File file = new File(LOG_FILE);
			// Creates the kuaipai folder on first use; an existing folder is left alone.
			file.getParentFile().mkdirs();
			// Append mode, so every call adds a line; any I/O failure is logged under the same tag
			// and swallowed.
			FileWriter writer = new FileWriter(file, true);
			writer.write(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()) + " " + tag + ": " + message + "\n");
			writer.close();
		} catch (Exception ex) {
			Log.e(tag, "log file", ex);
		}
	}
}
