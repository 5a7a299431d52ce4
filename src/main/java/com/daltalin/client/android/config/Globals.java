/*
 * Keeps process-wide mutable state in plain static fields: the loaded scan-code type list, storage
 * and first-run flags, share text and paths, the screen display, and the user's active and upload
 * status. Nothing here is synchronized or persisted. Each value returns to its initialiser when
 * the process restarts, and other classes read and write the fields directly.
 */
package com.daltalin.client.android.config;

import android.os.Build;
import android.view.Display;

import com.daltalin.client.android.database.ScanCodeBean;

import java.util.ArrayList;
import java.util.List;

public class Globals {

	/**
	 * Starts empty and non-null, and holds ScanCodeBean entries.
	 */
	public static List<ScanCodeBean> scBeanList = new ArrayList<ScanCodeBean>();
	public static ScanCodeBean oneCodeBean;
	
	public static boolean hasSD = true;
	// 判断是不是第一次启动程序
	public static final String FIRST_OPEN = "first_open";
	// 判断扫描库如果不存在则对库进行初始化
	public static boolean isFirstInitScanDB = false;
	// 在获取到启动页面所需要的资源之后，判断现在的资源是不是下载正常，下载失败，需要变更版本，如果下载成功不用再更改，减少判断
	public static boolean isInit = false;
	
	//生成文件存储的相对地址
	public static String scanResultBasePath = "/daltalin/wap/";
	
	public static String  downloadUrl = "";
	//是否显示资源跟新的提示
	public static boolean showUpdateResource = true;

	/**
	 * This holds the API level string from Build.VERSION.SDK.
	 */
	public static String androidSdk = Build.VERSION.SDK + "";
	
	//分享到微博的文件路径
	public static String SHARE_IMAGE_FILE_PATH = "";
	// 分享的文字描述
	public static String SHARE_TEXT = "";
	
	// 获取手机屏幕高度和宽度
	public static Display		display		= null;
	
	// 用户是否已激活
	public static boolean isActive = false;
	
	// 用户在生成或历史结果页面进行分享是分享到不同的平台,微信和微博实现不同的分享
	public static String SAHRECONTENTS = "";
	
	public static boolean isAppFirstStart = false;
	
	// 记录连接wifi后是否已经上传过数据
	public static boolean wifiCommitInfo = false;
	
	public static boolean isFlashlightUsed = true;
}
