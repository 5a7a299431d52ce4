package com.daltalin.client.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Contacts;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.more.CommonMoreBrowserActivity;
import com.daltalin.client.android.activity.video.PlayVideoActivity;
import com.daltalin.client.android.bean.ChildRegexBean;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.database.FavoriteBean;
import com.daltalin.client.android.database.HistoryBean;
import com.daltalin.client.android.database.ReplaceRegularBean;
import com.daltalin.client.android.database.ScanCodeBean;
import com.daltalin.client.android.dbservice.FavoriteTableService;
import com.daltalin.client.android.dbservice.HistoryTableService;
import com.daltalin.client.android.scan.result.HandleBarcodeResult;
import com.daltalin.client.android.tasks.DownImageTask;
import com.daltalin.client.android.tasks.FavoriteTask;
import com.daltalin.client.android.tasks.SubmitFavoriteTask;
import com.daltalin.client.android.utils.AppMarketsUtils;
import com.daltalin.client.android.utils.CardMethodUtils;
import com.daltalin.client.android.utils.FileUtils;
import com.daltalin.client.android.utils.HandleCodeUtils;
import com.daltalin.client.android.utils.LayoutUtils;
import com.daltalin.client.android.utils.MethodUtils;
import com.daltalin.client.android.utils.NetWorkUtils;
import com.daltalin.client.android.utils.PackageUtils;
import com.daltalin.client.android.utils.PhoneInfo;
import com.daltalin.client.android.utils.SearchDialog;
import com.daltalin.client.android.utils.down.DownloadNewVersion;
import com.daltalin.client.android.utils.toast.OnScreenHint;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanResultActivity extends BaseActivity {
	/**
	 * Alias of this, used inside anonymous classes where this would mean the inner object.
	 */
	private ScanResultActivity instance = this;
	private boolean hasJSCallBack = false;
	/**
	 * Cleared in onPause and set in onResume; while it is false, shouldOverrideUrlLoading ignores
	 * one link and sets it back to true.
	 */
	private boolean hasLoadUrl = true;
	/**
	 * Name of the page function to run on Back, taken from the last jscallback link; empty means
	 * Back behaves normally.
	 */
	private String jsMethod = "";
	/** webview控制 */
	private WebView scanResultWebView;
	/**
	 * Result page URL from the launching intent; it is loaded at start and loaded again after the
	 * push link rewrites the book page.
	 */
	private String scanResulturl;
	/**
	 * Latest URL seen, set on page start and, decoded, on each intercepted link; all argument
	 * helpers read this field rather than a parameter.
	 */
	private String urlString;
	private VideoView videoView;
	private LinearLayout webContentLayout;
	/**
	 * Loading dialog, shown on each page start and cancelled on page finish; it is also dismissed
	 * on pause and before some actions.
	 */
	private ProgressDialog pd;
	private ProgressBar progressBar;
	/**
	 * Contact fields filled by getContactDetails just before the insert-contact intent; they start
	 * empty, so fields the rules don't match are sent as empty strings.
	 */
	private String nameString = "";
	private String telString = "";
	private String emailString = "";
	private String adrString = "";
	private String companyString = "";
	private String titleString = "";
	private String netAddress = "";
	private String imNumber = "";
	private String phoneString = "";
	private String openTitle = "";
	/**
	 * Set by the page through getProductName or a hiddenoper link; the search dialog and the
	 * history update use it.
	 */
	private String productName = "";
	/** 通过扫描结构,传过来的参数 */
	private String fromFavorite;
	private FavoriteTableService favoriteService;
	/**
	 * Raw scanned text; favorite and history rows are looked up by this value.
	 */
	private String codeContent;
	/**
	 * Compared with Constants.ONE_CODE to choose the network check and the product-name history
	 * update.
	 */
	private String codeType;
	private String barcodeType;
	/**
	 * Set once, after the first page finishes, and never cleared.
	 */
	private boolean fasLoadJs = false;
	/**
	 * Last hint shown by cancelDialog, kept so onStop can cancel it if its timer has not run yet.
	 */
	private OnScreenHint dialog;
	private List<FavoriteBean> favoriteList = new ArrayList<FavoriteBean>();
	/**
	 * Keeps the submit and favorite tasks from starting twice while this activity lives.
	 */
	protected boolean favAlready = false;
	private HistoryTableService historyService;
	/**
	 * Day-level pattern used to fill the $time$ placeholder of the book page.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result);

		// codeContent and codeType are dereferenced later without a null check, so callers must
		// supply those extras.
		scanResulturl = getIntent().getStringExtra(Constants.RESULT_URL);
		codeContent = getIntent().getStringExtra(Constants.CODE_CONTETN);
		codeType = getIntent().getStringExtra(Constants.CODE_TYPE);
		barcodeType = getIntent().getStringExtra(Constants.BARCODE_TYPE);
		fromFavorite = getIntent().getStringExtra(Constants.FROM_FAVORITE);
		favoriteService = new FavoriteTableService(this);
		historyService = new HistoryTableService(this);
		videoView = (VideoView) findViewById(R.id.videoView);
		webContentLayout = (LinearLayout) findViewById(R.id.webContent);
		// initWebView may start loading the page; checkPlayMp4 can then open the player on top of
		// it.
		initWebView();
		checkPlayMp4();
	}
	/**播放宣传视频
	 * 
	 */
	private void checkPlayMp4() {
		// Only an exact match on this one URL opens the player; the result page keeps loading
		// underneath.
		if(codeContent.equals("http://www.video.example/promo/promo.mp4")){
			Intent intentPlay = new Intent(ScanResultActivity.this, PlayVideoActivity.class);
			intentPlay.putExtra("intent_url", "http://www.video.example/promo/promo.mp4");
			ScanResultActivity.this.startActivity(intentPlay);
		}
	}
	@Override
	protected void onResume() {
		// Turns link handling back on after onPause cleared it.
		hasLoadUrl = true;
		super.onResume();
	}
	/**
	 * initWebView
	 */
	@SuppressLint({ "ShowToast", "SetJavaScriptEnabled" })
	private void initWebView() {
		/**webview控制*/
		scanResultWebView =  (WebView) findViewById(R.id.scan_result_webview);
		// 设置webView能够执行javascript脚本
		scanResultWebView.getSettings().setJavaScriptEnabled(true);
		// 关闭缩放控件
		scanResultWebView.getSettings().setBuiltInZoomControls(false);
		// 不支持缩放
		scanResultWebView.getSettings().setSupportZoom(false);
		scanResultWebView.getSettings().setSaveFormData(false);
		// 设置背景颜色
		scanResultWebView.setBackgroundColor(R.color.scan_result_bg);
		// Initial scale is a percentage: 225 when LayoutUtils.checkDisplay1280_720 returns true,
		// 55 otherwise.
		if (LayoutUtils.checkDisplay1280_720(ScanResultActivity.this)) {
			scanResultWebView.setInitialScale(225);
		}else {
			scanResultWebView.setInitialScale(55);
		}
		// 添加js调用的类
		scanResultWebView.addJavascriptInterface(this, "ScanResultActivity");
		scanResultWebView.setHorizontalScrollBarEnabled(false);
		// Created before any load starts, because onPageStarted shows it.
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载页面...");
		//判断一维码
		if (codeType.equals(Constants.ONE_CODE)) {
			//判断网络是否可用
			if (NetWorkUtils.checkNetWork(ScanResultActivity.this)) {
				// Only one-dimensional codes get the network check; every other type loads
				// directly.
				scanResultWebView.loadUrl(scanResulturl);
			}else{
				//弹出对话框
				showWifiDialog();
			}
		}else{
			scanResultWebView.loadUrl(scanResulturl);
		}
		// 拦截页面中的客户端协议地址
		scanResultWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the title-bar spinner and cancels the loading dialog.
				setProgressBarIndeterminateVisibility(false);
				pd.cancel();
				if (!fasLoadJs) {
					//webView加载完毕后执行
					fasLoadJs = true;
				}
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Records the URL so the helpers have a value even when no link was intercepted.
				urlString = url;
				pd.show();
				super.onPageStarted(view, urlString, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Parsed even while paused; the URL then also goes through the action chain below,
				// where none of the listed prefixes match it.
				if (url.startsWith("http://client[back:8888]jscallback")) {
					//得到jsCallBack的方法名称
					getData(url);
				}
				// A link that arrives while paused is swallowed, and handling is re-enabled for
				// the next one.
				if (hasLoadUrl) {
					// Each helper below parses this stored copy, not the url parameter.
					urlString = chinatoString(url);
					if (url.startsWith("http://client[tel")) {
						// 点击电话
						Uri uri = Uri.parse("tel:"+ getScanResult("http://client[tel:"));
						Intent it = new Intent(Intent.ACTION_DIAL, uri);  
						ScanResultActivity.this.startActivity(it); 
					} else if (url.startsWith("http://client[mailto")) {
						Uri uri = Uri.parse("mailto:"+ getScanResult("http://client[mailto:"));
						// startActivity throws when no app handles mailto; the catch shows a hint
						// instead.
						try {
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
							instance.startActivity(intent);
						} catch (Exception e) {
							OnScreenHint dialog= OnScreenHint.makeText(ScanResultActivity.this, "您的手机邮箱不存在或未认证账号，无法发送！");
							cancelDialog(dialog);
						}
					} else if (url.startsWith("http://client[browser")) {
						// getScanResult returns null when the link does not end in ], so then
						// nothing opens.
						String netUrl = getScanResult("http://client[browser:");
						/** 判断扫描结果是网址 */
						if (netUrl != null && !netUrl.equals("")) {
							goToUrlBrowser(netUrl,false);
						}

					} else if (url.startsWith("http://client[share")) {
						// Builds the share text first and then saves a screenshot named scanimage;
						// with external storage present the picture share type is used, otherwise
						// an empty type.
						String shareContent =  CardMethodUtils.shareContent(codeContent,Constants.SHARE_SCAN_RESULT,ScanResultActivity.this);
						MethodUtils.getScreenShot(instance,"scanimage");
						if (FileUtils.checkHasSD()) {
							CardMethodUtils.shareContent(instance,shareContent, Constants.SHARE_SCAN_PICTURE);
						}else {
							CardMethodUtils.shareContent(instance,shareContent,"");
						}
					} else if (url.startsWith("http://client[addcontact")) {
						// Fills the contact fields from this link before they are copied into the
						// insert intent.
						getContactDetails();
						Intent intent = new Intent(Intent.ACTION_INSERT,Contacts.People.CONTENT_URI);
						intent.putExtra("name", nameString);
						intent.putExtra("phone", telString);
						intent.putExtra("job_title", titleString);
						intent.putExtra("email", emailString);
						intent.putExtra("im_handle", imNumber);
						intent.putExtra("company", companyString);
						intent.putExtra("postal", adrString);
						intent.putExtra("secondary_phone", phoneString);
						startActivity(intent);
					} else if (url.startsWith("http://client[copy")) {
						String textContent = getScanResult("http://client[copy:");
						/** 复制判断扫描结果是不是为空 */
						if (textContent != null && !textContent.equals("")) {
							// Uses the text-only clipboard API from android.text.
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(textContent);
							OnScreenHint dialog = OnScreenHint.makeText(ScanResultActivity.this, "复制成功！");
							cancelDialog(dialog);
						}
					}else if (url.startsWith("http://client[favorite")) {
						//判断是不是从收藏页面跳转过来的
						if (fromFavorite != null && fromFavorite.equals("true")) {
							OnScreenHint dialog = OnScreenHint.makeText(ScanResultActivity.this, "该信息已经收藏过了！");
							cancelDialog(dialog);
						}else {							
							// Any stored favorite row with the same content counts as a duplicate.
							favoriteList = favoriteService.queryByContent(codeContent);
							/** 这里查询数据表中是否有重复的数据 */
							if (favoriteList.size()>0) {
								OnScreenHint dialog = OnScreenHint.makeText(ScanResultActivity.this, "该信息已经收藏过了！");
								cancelDialog(dialog);
							}else {
								OnScreenHint dialog = OnScreenHint.makeText(ScanResultActivity.this, "收藏成功！");
								cancelDialog(dialog);
								//将收藏的信息提交到服务器
								if (!favAlready) {
									new SubmitFavoriteTask(codeContent, instance).execute();
									new FavoriteTask(instance, codeContent).execute();
									favAlready = true;
								}
							}
						}
					}else if (url.startsWith("http://client[sms")) {
						Uri uri = Uri.parse("smsto:"+ getSmsTo("http://client[sms:"));
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						it.putExtra("sms_body", getSmsBody("http://client[sms:"));
						ScanResultActivity.this.startActivity(it);
					} else if(url.startsWith("http://client[search")){
						// productName is still empty if the page has not reported it yet.
						new SearchDialog(ScanResultActivity.this, productName,codeContent).SearchList();
					}else if (url.startsWith("http://client[innerBrowser:")) {
						//合作方跳转地址
						String jumpUrl = getScanResult("http://client[innerBrowser:");
						// Passing true finishes this activity after the browser opens.
						goToUrlBrowser(jumpUrl, true);
					}else if (url.startsWith("http://client[hiddenoper:")) {
						//得到名称和数据库匹配
						if (pd.isShowing()) {
							pd.dismiss();
						}
						// Stores the reported name and writes it into this code's history row.
						productName = getScanResult("http://client[hiddenoper:");
						updateHistoryProductName();
					}else if (url.startsWith("http://client[hiddenopen:")) {
						//开放协议标题，不做处理
					}else if (url.startsWith("http://client[directbrowser:")) {
						//合作方跳转地址，并更新标题
						String jumpUrl = getScanResultForOpen("http://client[directbrowser:");
						// Example: directbrowser:u|Shop] sets the history title to Shop and opens
						// u.
						goToUrlBrowser(jumpUrl, true);
					}else if (url.startsWith("http://client[request:")) {
						//请求网络内容
						String urlString = getScanResult("http://client[request:");
						// This local urlString hides the field; getUrl cuts it at its last ], and
						// getData then records any callback name in the same link.
						FileUtils.getHtmlContent(getUrl(urlString));
						getData(url);
					}else if (url.startsWith("http://client[push]jscallback[")) {
						//绑定书籍
						String barcode = getScanResult("http://client[push]jscallback[");
						String sourcePath = FileUtils.getScanResulFilePath(ScanResultActivity.this) + "book" +File.separator + "book.html";
						String resultPath = FileUtils.getScanResulFilePath(ScanResultActivity.this) + "book" +File.separator + Constants.RESULT_HTML;
						// Fills the $time$, $result$, $code$, $imei$ and $imsi$ placeholders of
						// the book template, writes the result file, then reloads the launch URL.
						String htmlContent = FileUtils.getHtmlContent(sourcePath);
						htmlContent = htmlContent.replaceAll("\\$time\\$", format.format(new Date()));
						htmlContent = htmlContent.replaceAll("\\$result\\$", HandleBarcodeResult.pageText(barcode));
						htmlContent = htmlContent.replaceAll("\\$code\\$", HandleBarcodeResult.pageText(barcode));
						String imei = PhoneInfo.getIMEI(ScanResultActivity.this);
						String imsi = PhoneInfo.getIMSI(ScanResultActivity.this, imei);
						htmlContent = htmlContent.replaceAll("\\$imei\\$", imei);
						htmlContent = htmlContent.replaceAll("\\$imsi\\$", imsi);
						FileUtils.stringToFile(htmlContent, resultPath);
						scanResultWebView.loadUrl(scanResulturl);
					}
				} else {
					hasLoadUrl = true;
				}
				// Always reports the link as handled, so the WebView itself never navigates to an
				// intercepted URL.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

			}
		});
		// 显示页面加载进度
		scanResultWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// 设置窗口的进度
				getWindow().setFeatureInt(Window.FEATURE_PROGRESS,progress * 100);
				super.onProgressChanged(view, progress);
			}
		});
	}
	/**
	 * 显示提示，一秒后隐藏
	 * 
	 */
	private void cancelDialog(final OnScreenHint dialog) {
		// Each call creates a new Timer; the cancel runs on that timer's thread after 1000 ms.
		dialog.show();
		// Remembered so onStop can cancel a hint that is still showing.
		this.dialog = dialog;
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				dialog.cancel();
			}
		};
		timer.schedule(task, 1000L);
	}
	/**
	 * 获取联系人信息
	 * 
	 */
	private void getContactDetails(){
		/* 获取联系人 各项信息,格式:MECARD:N:...;TEL:...;ADR:...;EMAIL:...;; */
		String contactContent= getScanResult("http://client[addcontact:");
		// HandleCodeUtils supplies two lists: child regexes, and replace rules linked to them by
		// id.
		ScanCodeBean scanCodeBean= HandleCodeUtils.getScanCodeBean(contactContent, this, "");
		List<ReplaceRegularBean> list = scanCodeBean.getRegularList();
		List<ChildRegexBean> childRegexList = scanCodeBean.getChildRegexList();
		for (ChildRegexBean childRegexBean : childRegexList) {
			for (ReplaceRegularBean replaceRegularBean : list) {
				// A rule applies only to the child regex whose id equals the rule's parent id;
				// each pair is matched once with find, so only the first match counts.
				if (childRegexBean.getIdStr().equals(replaceRegularBean.getRegexPid())) {
					Pattern p = Pattern.compile(childRegexBean.getRegexContent());
					Matcher matcher = p.matcher(contactContent);
					String regexReplaceName = replaceRegularBean.getRegexReplaceName();
					String repalceStr ;
					if (matcher.find()) {
						if (matcher.groupCount() >= 0) {
							// The rule's group id picks the capture; the first field keyword found
							// in the replace name, tested in this order, decides which field gets
							// it.
							repalceStr = matcher.group(replaceRegularBean.getRegexGroupID());
							if (regexReplaceName.contains("$name")) {
								nameString = repalceStr;
							}else if (regexReplaceName.contains("$company")) {
								companyString= repalceStr;
							}else if (regexReplaceName.contains("$title")) {
								titleString= repalceStr;
							}
							else if (regexReplaceName.contains("$mobile")) {
								telString= repalceStr;
							}
							else if (regexReplaceName.contains("$url")) {
								netAddress= repalceStr;
							}
							else if (regexReplaceName.contains("$email")) {
								emailString= repalceStr;
							}
							else if (regexReplaceName.contains("$address")) {
								adrString= repalceStr;
							}
							else if (regexReplaceName.contains("$phone")) {
								phoneString= repalceStr;
							}
							else if (regexReplaceName.contains("$note")) {
								// A note value must split into exactly two parts on ':'; for
								// example im:123 gives 123, and anything else gives an empty
								// handle.
								String[] imArray = repalceStr.split(":");
								if (imArray.length == 2) {
									imNumber = imArray[1];
								}else{
									imNumber = "";
								}
							}

						}
					}
				}
			}
		}
	}
	@Override
	protected void onStop() {
		// Stops a hint that may outlive the screen before the one-second timer fires.
		if (dialog != null) {			
			dialog.cancel();
		}
		super.onStop();
	}
	/**跳转到第三方协议页面
	 * @param isJumpUrl
	 * @param netUrl
	 */
	private void goToUrlBrowser(String netUrl,boolean isJumpUrl) {
		// Opens the app's own browser activity with no title; when isJumpUrl is true this activity
		// finishes, so Back skips it.
		Intent intent = new Intent();
		intent.setClass(this, CommonMoreBrowserActivity.class);
		intent.putExtra("url", netUrl);
		intent.putExtra("title_text", "");
		intent.putExtra("no_title", true);
		ScanResultActivity.this.startActivity(intent);
		if (isJumpUrl) {
			finish();
		}
	}
	/** 得到合作方页面传过来的商品名称 */
	@JavascriptInterface
	public void getProductName(String productName){
		// Page script calls this on the WebView bridge thread; the value is read later by link
		// handlers on the UI thread.
		this.productName = productName;
	}
	/** 合作方跳转提交上去的内容 */
	@JavascriptInterface
	public void getCooperationJumpUrl(final String url){
		// Posted to the UI thread because WebView methods must be called there.
		runOnUiThread(new Runnable() {
			public void run() {
				scanResultWebView.loadUrl(url);
			}
		});
	}
	/**
	 * 下载图片
	 * 
	 */
	@JavascriptInterface
	public void getImage(String imageUrl, String name) {
		// Starts an asynchronous download of the image, saved under the given name.
		DownImageTask downImage = new DownImageTask(instance,imageUrl,name);
		downImage.execute();
	}
	@JavascriptInterface
	public void startPlayVideo(){
		// The page's script calls in on its own thread; the views change on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// Hides the page so that only the video view shows.
				webContentLayout.setVisibility(View.GONE);
				// Plays a fixed file under external storage, not a URL from the page.
				videoView.setVideoURI(Uri.parse(Environment.getExternalStorageDirectory() + "/kuaipai/open.mp4"));
				MediaController mediaController = new MediaController(ScanResultActivity.this);
				videoView.setMediaController(mediaController);
				videoView.start();
			}
		});
	}
	/** 
	 * 合作方跳转，直接打开网址
	 */
	@JavascriptInterface
	public void getCooperationJumpDownUrl(String url){
		// Leaves this result: the URL opens in whatever app handles VIEW, and the activity
		// finishes.
		if (pd.isShowing()) {
			pd.dismiss();
		}
		//直接跳转网址
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
		finish();
	}
	/**
	 * 通过应用市场下载合作方应用
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void getCooperationAppMarketDownUrl(String url){
		AppMarketsUtils appMetketsUtils = new AppMarketsUtils(this);
		appMetketsUtils.appMarket(url);
	}
	/**
	 * 打开合作方应用，未安装时转到应用市场
	 */
	@JavascriptInterface
	public void navToCooperationApp(String packageName ,String activityName,final String url){
		// An installed app is started by its explicit package and activity; otherwise url takes
		// the market path.
		if (PackageUtils.isPackageInstalled(packageName, this)) {
			//已经安装
			ComponentName component = new ComponentName(packageName, activityName);
			Intent intent = new Intent();
			intent.setComponent(component);
			startActivity(intent);
		}else {
			getCooperationAppMarketDownUrl(url);
		}
	}
	/**播放js传过来的mp4视频
	 * @param url
	 */
	@JavascriptInterface
	public void playMp4Video(String url){
		// Hands the URL to DownloadNewVersion rather than playing it here.
		DownloadNewVersion downloadNV = new DownloadNewVersion(ScanResultActivity.this, url);
		downloadNV.downloadNewVersion();
	}
	@Override
	protected void onPause() {
		// Makes the next intercepted link be ignored until onResume runs.
		hasLoadUrl = false;
		if (pd.isShowing()) {
			pd.dismiss();
		}
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isWeb = false;
		// With a callback recorded, Back runs it (jsMethod goBack loads javascript:goBack()) and
		// consumes the key; otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && !jsMethod.equals("")) {
			// 回调js方法
			scanResultWebView.loadUrl("javascript:" + jsMethod + "()");
			isWeb = true;
		} else {
			isWeb = super.onKeyDown(keyCode, event);
		}
		return isWeb;
	}
	/**
	 * 得到扫描内容
	 *
	 * @param codeString
	 * @return
	 */
	public String getScanResult(String codeString) {
		// String.replace removes every copy of the prefix, and the one-element loop runs once.
		// Example: copy:a]b] leaves a]b] and returns a]b. Without a trailing ] the result is null.
		String returnurl = null;
		String url = urlString.replace(codeString, "");
		String[] urlArray = { url };
		for (String urlstring : urlArray) {
			if (urlstring.endsWith("]")) {
				int i = urlstring.lastIndexOf(']');
				returnurl = urlstring.substring(0, i);
			}
		}
		return returnurl;
	}
	/**
	 * 得到扫描内容
	 *
	 * @param codeString
	 * @return
	 */
	public String getScanResultForOpen(String codeString) {
		// Same cut as getScanResult, then a split on |; with exactly two parts the second updates
		// the history title and the first is returned, otherwise the whole text is returned and
		// history is left alone.
		String returnurl = null;
		String url = urlString.replace(codeString, "");
		String[] urlArray = { url };
		for (String urlstring : urlArray) {
			if (urlstring.endsWith("]")) {
				int i = urlstring.lastIndexOf(']');
				returnurl = urlstring.substring(0, i);
				//分割参数(url|標題)
				String[] arrayResult = returnurl.split("\\|");
				if (arrayResult.length == 2) {
					//更新数据标题
					updateHistoryOpenTitle(arrayResult[1]);
					returnurl = arrayResult[0];
				}
			}
		}
		return returnurl;
	}
	/**
	 * 得到最后一个]之前的内容
	 * 
	 * @param content
	 * @return
	 */
	public String getUrl(String content) {
		// Unlike getScanResult, the ] need not be last: a]b gives a; text with no ] gives null.
		String returnurl = null;
		String[] urlArray = { content };
		for (String urlstring : urlArray) {
			if (urlstring.contains("]")) {
				int i = urlstring.lastIndexOf(']');
				returnurl = urlstring.substring(0, i);
			}
		}
		return returnurl;
	}
	/**
	 * 得到短信号码
	 *
	 * @param codeString
	 * @return
	 */
	public String getSmsTo(String codeString){
		// The number is the text before the first ':'; with no ':' the whole text is returned, and
		// a null argument stays null.
		String smsString = getScanResult(codeString);
		String smsTo = null;
		String[] smsArray = {smsString};

		for (String smsString1 : smsArray) {
			int i = smsString1 == null ? -1 : smsString1.indexOf(':');
			smsTo = i < 0 ? smsString1 : smsString1.substring(0, i);
		}
		return smsTo;
	}
	/**
	 * 得到短信内容
	 *
	 * @param codeString
	 * @return
	 */
	public String getSmsBody(String codeString){
		// The body is the text after the first ':'; it is empty when there is no ':' or the
		// argument is null.
		String smsString = getScanResult(codeString);
		String smsBody = null;
		String[] smsArray = {smsString};

		for (String smsString2 : smsArray) {
			int i = smsString2 == null ? -1 : smsString2.indexOf(':');
			smsBody = i < 0 ? "" : smsString2.substring(i + 1);
		}
		return smsBody;
	}
	/**
	 * 强制把中文转换为字符
	 *
	 *
	 */

	public String chinatoString(String chinaString) {
		// Encodes the text as ISO-8859-1 bytes and decodes them with the platform default charset;
		// if encoding throws, the input is returned unchanged.
		byte tempB[];
		String nowString = chinaString;
		try {
			tempB = nowString.getBytes("ISO-8859-1");
			nowString = new String(tempB);
		} catch (Exception e) {
		}
		return nowString;
	}
	/**
	 * 无法连接到网络时,弹出对话框
	 *
	 */
	public void showWifiDialog() {
		// Both buttons finish the activity; the positive one opens Wi-Fi settings first.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("无法连接到网络，请查看网络配置！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				finish();
			}
		});
		builder.create().show();
	}
	public void updateFavouriteProductName() {
		// Runs only for one-dimensional codes with a non-empty name. The id is that of the last
		// row matching codeContent, or 0 when none match, and the bean passed to updateItem
		// carries only the name and id.
		if (codeType.equals(Constants.ONE_CODE)&& productName != null && !productName.equals("")) {
			List<FavoriteBean> favoriteList = new ArrayList<FavoriteBean>();
			FavoriteBean favoriteBean = new FavoriteBean();
			favoriteList = favoriteService.queryByContent(codeContent);
			int id = 0;
			for (FavoriteBean favoriteBeans : favoriteList) {
				id = favoriteBeans.getId();
			}
			favoriteBean.setName(productName);
			favoriteBean.setId(id);
			favoriteService.updateItem(favoriteBean);
		}
	}
	/** 更新商品的名称 */
	public void updateHistoryProductName() {
		// Same last-row id lookup as the favorite update, but with no check that the name is
		// non-empty.
		if (codeType.equals(Constants.ONE_CODE)) {
			List<HistoryBean> historyList = new ArrayList<HistoryBean>();
			HistoryBean historyBean = new HistoryBean();
			historyList = historyService.queryByContent(codeContent);
			int id = 0;
			for (HistoryBean historyBeans : historyList) {
				id = historyBeans.getId();
			}
			historyBean.setName(productName);
			historyBean.setId(id);
			historyService.updateItem(historyBean);
		}
	}
	/**
	 * 更新开放协议标题
	 * 
	 */
	public void updateHistoryOpenTitle(String openTitle) {
			// Same lookup as updateHistoryProductName, without the code-type check, so any code
			// type gets the title.
			List<HistoryBean> historyList = new ArrayList<HistoryBean>();
			HistoryBean historyBean = new HistoryBean();
			historyList = historyService.queryByContent(codeContent);
			int id = 0;
			for (HistoryBean historyBeans : historyList) {
				id = historyBeans.getId();
			}
			historyBean.setName(openTitle);
			historyBean.setId(id);
			historyService.updateItem(historyBean);
	}
	/**
	 * 截取参数，得到jsCallBack的方法
	 * 
	 * @param content
	 * @return
	 */
	public String getData(String content) {
		Pattern p;
		Matcher matcher;
		String jsCallBackRegex = "jscallback\\[([^\\]]+)("+",([^\\]]+))?"+ "\\]";
		p = Pattern.compile(jsCallBackRegex);
		matcher = p.matcher(content);
		if (matcher.find()) {
			if (matcher.groupCount() >= 0) {
				jsMethod = matcher.group(1);
			}

		} else {
			// A link without a bracketed name clears the callback, so Back works normally again.
			jsMethod = "";
		}

		return jsMethod;
	}
}
