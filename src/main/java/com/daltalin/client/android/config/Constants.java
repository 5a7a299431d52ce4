/*
 * Holds the app's shared strings: Intent extra keys, paths under the external storage root, server
 * endpoints and share texts, plus the database name and version and three share-kind codes. All
 * members are static; sdDir and the paths built from it are computed once, when the class is first
 * loaded.
 */
package com.daltalin.client.android.config;

import com.daltalin.client.android.utils.MethodUtils;

public class Constants {
	
	public final static String PACKAGE_NAME = "com.daltalin.client.android";
	public final static String LING_DONG = "daltalin";
	public final static String QR_CODE = "qrcode";
	public final static String ONE_CODE = "onedcode";
	public final static String NO_TYPE = "noType";
	// 数据库的名称
	public static final String DB_TWODCODE_NAME="twodcode.db";
	// 数据库的版本
	public static final int DB_TWODCODE_VERSION=2;
	
	//生成结果界面跳转到历史结果页面
	public static final String FROM_FAVORITE="fromFavorite";
	/**
	 * Extra key that WifiNetworkReceiver sets to true when it starts UserActiveService for an
	 * inactive user.
	 */
	public static final String FROM_WIFI="fromWifi";

	/**
	 * Not final, and read only during class initialisation: the four path constants below
	 * concatenate it at that point, so assigning sdDir later leaves them pointing at the old root.
	 */
	public static String sdDir = MethodUtils.getSDPath();
	
	// 程序存放二维码扫描所产生结果图片的目录位置
	public static final String SD_SCAN_PATH = sdDir + "/kuaipai/scanImage/";
	// 程序存放二维码名片所产生结果的目录位置
	public static final String SD_CARD_PATH = sdDir + "/kuaipai/MyCard/";
	// 程序存放二维码名片所产生结果图片的目录位置
	public static final String SHARE_CARD_PICTURE = sdDir + "/kuaipai/MyCard/card.png";
	// 程序存放二维码扫描所产生结果图片的目录位置
	public static final String SHARE_SCAN_PICTURE = sdDir + "/kuaipai/scanImage/scanimage.png";
	
	// 程序存放二维码扫描所产生结果页面的文件存放位置
	public static final String SCAN_RESULT_SOURCE_PATH = "html";
	// 扫描结果页面的文件名
	public static final String RESULT_HTML = "result.html";
	
	// 扫描结果地址的Intent键字符串
	public static final String RESULT_URL = "resultUrl";	
	// 扫描结果的扫描结果的Intent键字符串
    public static final String CODE_CONTETN = "codeContent";
    /**
     * Shares the value "codeType" with GENERATE_CODE_TYPE, so both names read and write the same
     * Intent extra.
     */
    public static final String CODE_TYPE = "codeType";

    // 扫描结果的生成图片格式的Intent键字符串
    public static final String GENERATE_CODE_TYPE = "codeType";
    
    // 扫描卡片结果的生成图片格式的Intent键字符串
    public static final String CARD_QRCODE = "cardQrcode";
    /**
     * Each card key has its own value, so all card fields can travel together in one Intent;
     * CARD_ORG's value is spelled out as cardOrganization.
     */
    public static final String CARD_MODEL_NUM = "cardModelNum";
    public static final String CARD_NET = "cardNet";
    public static final String CARD_QQ = "cardQQ";
    public static final String CARD_PHONE = "cardPhone";
    public static final String CARD_EMAIL = "cardEmail";
    public static final String CARD_WEIBO = "cardWeibo";
    public static final String CARD_ADDRESS = "cardAddress";
    public static final String CARD_NAME = "cardName";
    public static final String CARD_ORG = "cardOrganization";
    public static final String CARD_POSITION = "cardPosition";
    public static final String CARD_PHOTO = "cardPhoto";
    
    // 扫描结果的缓存类型结果的Intent键字符串
    public static final String CODE_RESULT = "result";
    
    // 扫描生成页面返回启动页面之后启动相应的类用到的键值
    public static final String BARCODE_TYPE = "barcodeType";
    public static final String ABOUT_US = "aboutUS";
    
	// 关于快拍二维码 微博分享的QE字符串
    public static final String QE_NAME = "cardQR";
    /**
     * These are key names only; this class holds no token values.
     */
    public static final String ACCESS_TOKEN = "accesstoken";
	public static final String TOKEN_SECRET = "tokensecret";
	
	// 二维码名片当前记录在数据库中的id号
	public static final String CURRENT_CARD_ID = "cardID";
	
	// 头像
	public static final String HEADER_NAME = "userHeader";
	public static final String USER_ID = "userID";
	
	/**
	 * Three distinct codes for which kind of content is shared; any code that branches on them
	 * must use these same values.
	 */
	public static final int SHARE_CARD = 1;
	public static final int SHARE_GENERATE_RESULT = 2;
	public static final int SHARE_SCAN_RESULT = 3;

	// 分享的图片路径
	public static final String SHARE_IMAGE_FILE_PATH = "shareImageFilePath";

	// 软件的名称
	public final static String SOFTWARE_NAME = "快拍二维码";
	
	// 网络请求地址
	public static final String IP_ADDRESS = "http://scan-api.example/";
	/**
	 * Only this, FAVORITE_URL and SCAN_RECORD are built from IP_ADDRESS; every other endpoint
	 * spells out its host in full, so moving the server means editing each one. FAVORITE_URL and
	 * MESSAGE_INTERFACE end with a question mark, so callers append query parameters straight
	 * after them.
	 */
	public static final String STARTUP_INDEX = IP_ADDRESS +"loganal/startup.action";

	// 上传用户头像的接口
    public final static String UPLOAD_HEAD = "http://scan-api.example/loganal/uploadUserPic.action";
    
	// 启动统计接口
	public static final String SCAN_FILE = "http://scan-api.example/loganal/statistic/doings/start-up.action";
	
	// 我的收藏接口
	public final static String FAVORITE_URL = IP_ADDRESS + "loganal/base/favorite/save.action?";
	
	// 使用统计接口
	public final static String SCAN_RECORD = IP_ADDRESS +  "loganal/useStat.action";
	
	// 反馈建议接口
	public final static String	SUGGESTION_URL = "http://scan-api.example/feedback/pages/Guestbook/list.do";
	
	// 下载快扫二维码软件开始的地址
	public final static String	DOWNLOAD_URL = "http://scan-api.example/loganal/kuaipai.apk";
	/**
	 * Matches the last path segment of DOWNLOAD_URL.
	 */
	public final static String	APK_NAME = "kuaipai.apk";
	
	// 更多 
	public final static String MORE_OPERATION = "http://scan-api.example/loganal/more/partner/list-html.action?platform=android";
	
	// 异常信息上传
	public final static String URL_EXCEPTION = "http://scan-api.example/loganal/base/exception/save-exception.action";
	
	// 新升级程序 
	public final static String UPGRASW_SOFTWARE = "http://scan-api.example/loganal/erweima2.0/Upgrade/Upgrade.jsp";
	// 升级提示的信息
	public static final  String UPGRADE_MESSAGE = "upgradeMessage";
	/**
	 * Key names for the upgrade prompt's text and its link.
	 */
	public static final  String UPGRADE_URL = "upgradeUrl";
	
	// 获取消息的接口
	public final static String MESSAGE_INTERFACE = "http://scan-api.example//loganal/base/message/get-message-new.action?";

	//分享到微博的内容
	public final static String SCAN_RESULT_SHARE_CONENT = "我正在用@快拍二维码 扫描，推荐给大家！大家快下载@快拍二维码 试试看！下载地址：http://scan-home.example ";
	/**
	 * Both share texts embed a fixed download link in the message body.
	 */
	public final static String SCAN_CARD_SHARE_CONENT = "我在手机上生成了一个#二维码名片#，大家可以用@快拍二维码 识别名片上的二维码，保存我的联系方式，超方便，推荐大家试试！下载地址：http://scan-home.example/";
	
	//上传分享到微博的关键字
	public final static String UPLOAD_SHARE_URL = "http://scan-api.example/loganal/statistic/weiboInfo/save.action";
	
	// 保存用户操作记录的接口
	public final static String SAVE_USER_URL = "http://scan-api.example/loganal/statistic/doings/save.action";
	
	// 上传手机信息的接口
	public final static String UPLOAD_MOBILE = "http://scan-api.example/loganal/statistic/mobileOps/save.action";
}
