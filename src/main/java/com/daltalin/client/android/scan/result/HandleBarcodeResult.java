/*
 * Turns scanned or stored code text into a filled-in HTML result page, records it and opens the
 * result screen. navToBarcodeResultActivity settles the content and passes it to
 * replaceHtmlContent. That method asks HandleCodeUtils for a type bean, picks a template, fills
 * its placeholders from regex captures and writes the page to disk. Depending on the constructor
 * flags it then saves history, posts a scan record, saves a favorite and starts
 * ScanResultActivity. getLayoutShowInfo builds the summary in sb while placeholders are replaced,
 * so sb is complete before either save method reads it.
 */
package com.daltalin.client.android.scan.result;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltalin.client.android.activity.ScanResultActivity;
import com.daltalin.client.android.bean.ChildRegexBean;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.database.FavoriteBean;
import com.daltalin.client.android.database.HistoryBean;
import com.daltalin.client.android.database.ReplaceRegularBean;
import com.daltalin.client.android.database.ScanCodeBean;
import com.daltalin.client.android.dbservice.FavoriteTableService;
import com.daltalin.client.android.dbservice.HistoryTableService;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.tasks.PostScanRecordTask;
import com.daltalin.client.android.utils.FileUtils;
import com.daltalin.client.android.utils.HandleCodeUtils;
import com.daltalin.client.android.utils.PhoneInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HandleBarcodeResult {
	private Context context;
	private String rawResult;
	private boolean fromHistory = false;
	private ScanCodeBean scanCodeBean = new ScanCodeBean();// 扫描的code对应的结果对象
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Format handed to HandleCodeUtils.getScanCodeBean; only the bulk constructor sets it, and
	 * null becomes an empty string before the lookup.
	 */
	private String codeFormat;
	// 收藏需要显示的信息,保存到历史,收藏
	private StringBuffer sb = new StringBuffer();
	/**
	 * Content of the last call, stored as the record value whenever the summary in sb is not
	 * blank.
	 */
	private String scanResult = "";

	private boolean isFavorite = false;
	/**
	 * Set only by the three-argument scan constructor and compared with Constants.NO_TYPE; every
	 * other constructor leaves it as an empty string, so the equals calls have a non-null
	 * receiver.
	 */
	private String manualCodeType= "";

	private boolean fromFavorite = false;
	/**
	 * True for both scan constructors; gates the history row and the posted scan record.
	 */
	private boolean fromScan = false;

	/**
	 * When true the page is written and records are saved, but no activity is started, so many
	 * codes can be handled in a row.
	 */
	private boolean isBulkMode = false;

	/**
	 * Chinese and English type names copied from the matched bean; both stay empty when nothing
	 * matched, and they end up in the saved rows.
	 */
	private String scanCodeType = "";
	private String scanCodeTypeEN = "";

	/**
	 * 收藏使用
	 * 
	 * @param context
	 * @param isFavorite
	 */
	public HandleBarcodeResult(Context context, boolean isFavorite) {
		this.context = context;
		// With isFavorite true, a favorite row is inserted and the result activity is not started.
		this.isFavorite = isFavorite;
	}

	/**
	 * Only fromFavorite is set, which later adds the FROM_FAVORITE extra; isFavorite stays false,
	 * so no favorite row is written.
	 */
	public HandleBarcodeResult(Context context, boolean fromFavorite, boolean isFavorite) {
		this.context = context;
		this.fromFavorite = fromFavorite;
	}

	/**
	 * 历史,收藏使用
	 * 
	 * @param context
	 */
	public HandleBarcodeResult(Context context) {
		this.context = context;
		fromHistory = true;
	}

	/**
	 * 扫描页面使用
	 * 
	 * @param context
	 * @param rawResult
	 *            原始的内容结果
	 * @param codeFormat
	 *            码类型
	 */

	public HandleBarcodeResult(Context context, String rawResult, String codeFormat) {
		this.context = context;
		this.rawResult = rawResult;
		// The format goes into manualCodeType rather than codeFormat, so the type lookup runs with
		// an empty format while the NO_TYPE checks see this value.
		this.manualCodeType = codeFormat;

		this.fromScan = true;
	}
	
	public HandleBarcodeResult(Context context, String rawResult, String codeFormat,boolean isBulkMode) {
		this.context = context;
		this.rawResult = rawResult;
		// Here codeFormat feeds the lookup and manualCodeType keeps its empty initial value.
		this.codeFormat = codeFormat;
		this.isBulkMode = isBulkMode;

		this.fromScan = true;
	}

	/**
	 * 直接进入扫描结果页面
	 */
	public void navToBarcodeResultActivity(){
		try {
			// Null content makes the main method fall back to rawResult.
			navToBarcodeResultActivity(null, "", false);
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, HandleBarcodeResult.class.getName());
		}
		
		
	}

	/**
	 * 进行结果处理的主要方法
	 * 
	 * @param content
	 *            结果内容
	 */
	public void navToBarcodeResultActivity(String content, String barcodeType, boolean isClickFavorite) {
		try {
			// Both branches do the same work, so isClickFavorite and barcodeType do not change the
			// outcome.
			if (isClickFavorite) {
				if (content == null) {
					content = rawResult;
				}
				scanResult = content;

				replaceHtmlContent(content);

			} else {
				if (content == null) {
					content = rawResult;
				}
				scanResult = content;

				replaceHtmlContent(content);

			}
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, HandleBarcodeResult.class.getName());
		}

	}

	/**
	 * 对结果页面模板进行替换并且进入下一个页面
	 * 
	 * @param content
	 */
	private void replaceHtmlContent(String content) {
		if(codeFormat==null){
			codeFormat="";
		}
		scanCodeBean = HandleCodeUtils.getScanCodeBean(content,
				context,codeFormat);
		// A fresh buffer per call keeps summaries from earlier calls out of this record.
		sb=new StringBuffer();
		String resultPath = "";

		String resultHtmlPath = "";
		String text;
		/**
		 * 没有检测到码,直接提取内容
		 */
		if (scanCodeBean == null && Globals.oneCodeBean == null) {
			
			// Plain-text case, taken only when neither a type bean nor Globals.oneCodeBean exists:
			// the generic text template is used and only $result$ is filled.
			resultHtmlPath = FileUtils.getScanResulFilePath(context)
						+ "text/text.html";
				resultPath = FileUtils.getScanResulFilePath(context)
						+ "text/result.html";
			text = FileUtils.getHtmlContent(resultHtmlPath);
		
				text = text.replaceAll("\\$result\\$", pageText(content));
				// With no bean the summary is empty; splitting it yields one empty entry, which
				// contains the empty title at index 0, so sb becomes exactly the content.
				getLayoutShowInfo("", content, false);
			
			

		} else {
			// Template and output live in a folder named after the bean's English type; the output
			// name is Constants.RESULT_HTML.
			resultHtmlPath = FileUtils.getScanResulFilePath(context)
					+ scanCodeBean.getTypeEn() + File.separator
					+ scanCodeBean.getHtmlContent();
			resultPath = FileUtils.getScanResulFilePath(context)
					+ scanCodeBean.getTypeEn() + File.separator + Constants.RESULT_HTML;
			text = FileUtils.getHtmlContent(resultHtmlPath);
			scanCodeType = scanCodeBean.getTypeCh();
			scanCodeTypeEN = scanCodeBean.getTypeEn();
			if (scanCodeBean.getIfHasChildRegex() == 1) {

				List<ReplaceRegularBean> ReplaceRegularBeanlist = scanCodeBean
						.getRegularList();
				List<ChildRegexBean> childRegexList = scanCodeBean
						.getChildRegexList();
				// For each child regex, only the first replace rule whose regexPid equals the
				// child's id is used, because of the break below.
				for (ChildRegexBean childRegexBean : childRegexList) {
					for (ReplaceRegularBean replaceRegularBean : ReplaceRegularBeanlist) {
						if (childRegexBean.getIdStr().equals(
								replaceRegularBean.getRegexPid())) {
							Pattern p = Pattern.compile(childRegexBean
									.getRegexContent());
							Matcher matcher = p.matcher(content);
							String regexReplaceName = replaceRegularBean
									.getRegexReplaceName();
							String repalceStr = "";
							// If the child pattern does not match, the placeholder is replaced
							// with an empty string rather than left in the page.
							if (matcher.find()) {
								if (matcher.groupCount() >= 0) {
									repalceStr = matcher
											.group(replaceRegularBean
													.getRegexGroupID());

								}
							}
							// The rule's replace name is used as a regex, so it must escape
							// characters such as $; the captured text is escaped by pageText.
							text = text.replaceAll(regexReplaceName, pageText(repalceStr));

							getLayoutShowInfo(regexReplaceName, repalceStr,
									false);
							text = text.replaceAll("\\$result\\$", pageText(content));
							break;
						}
					}
				}

			} else {

				// Without child regexes every rule shares the bean's single regex and picks its
				// own capture group; a rule whose pattern finds nothing leaves its placeholder
				// untouched.
				for (ReplaceRegularBean replaceRegularBean : scanCodeBean
						.getRegularList()) {
					Pattern p = Pattern.compile(scanCodeBean.getRegex());
					Matcher matcher = p.matcher(content);
					if (matcher.find()) {
						if (matcher.groupCount() >= 0) {

							String repalceStr = matcher
									.group(replaceRegularBean.getRegexGroupID());
							String regexReplaceName = replaceRegularBean
									.getRegexReplaceName();
							text = text.replaceAll(regexReplaceName, pageText(repalceStr));
							getLayoutShowInfo(regexReplaceName, repalceStr,
									false);

						}
					}
					// These replacements sit inside the loop, so they run once per rule; after the
					// first pass they find nothing. With an empty rule list, $result$ and the
					// device placeholders stay in the page.
					text = text.replaceAll("\\$result\\$", pageText(content));
					String imei = PhoneInfo.getIMEI(context);
					String imsi = PhoneInfo.getIMSI(context, imei);
					text = text.replaceAll("\\$imei\\$", imei);
					text = text.replaceAll("\\$imsi\\$", imsi);
					
				}

			 

			}

		}

		
		 // Every page gets the current date in yyyy-MM-dd form.
		 text = text.replaceAll("\\$time\\$", format.format(new Date()));
		
		
		// The page must exist on disk before the intent below points to it.
		FileUtils.stringToFile(text, resultPath);
		saveHistoryRecord();
		
		if (fromScan) {
			// The posted record carries NO_TYPE when that was chosen manually, otherwise the
			// matched Chinese type name, or an empty string if nothing matched.
			if (manualCodeType.equals(Constants.NO_TYPE)) {
				PostScanRecordTask barcodeTask = new PostScanRecordTask(
						context, Constants.NO_TYPE, content);
				barcodeTask.execute();
			} else {
				PostScanRecordTask barcodeTask = new PostScanRecordTask(
						context, scanCodeType, content);
				barcodeTask.execute();
			}

		}
		
		saveFavorityRecord();


		if (!isBulkMode&&!isFavorite) {

			Intent intent = new Intent();
			if (manualCodeType.equals(Constants.NO_TYPE)) {
				// Both branches put ONE_CODE, so the length of rawResult does not change the
				// extra.
				if (rawResult.length() > 13) {
					intent.putExtra(Constants.CODE_TYPE, Constants.ONE_CODE);

				} else {
					intent.putExtra(Constants.CODE_TYPE, Constants.ONE_CODE);

				}

			} else {
				intent.putExtra(Constants.CODE_TYPE, scanCodeBean == null ? "" : scanCodeBean.getCodeType());
			}
			// The result screen loads the page just written through a file URL.
			intent.putExtra(Constants.RESULT_URL, "file:///" + resultPath);
			intent.putExtra(Constants.CODE_CONTETN, content);
			intent.putExtra(Constants.BARCODE_TYPE, scanCodeBean == null ? "" : scanCodeBean.getTypeEn());
			if (fromFavorite) {
				intent.putExtra(Constants.FROM_FAVORITE, "true");
			}
			intent.setClass(context, ScanResultActivity.class);
			context.startActivity(intent);
		}

	}

	/**
	 * The scanned text as it stands in a page: markup characters escaped, so the text shows as
	 * it is and runs nothing, and taken literally by replaceAll. Null stays null.
	 */
	public static String pageText(String text) {
		// Example: "a<b$" becomes "a&lt;b\$", which replaceAll writes into the page as "a&lt;b$".
		return text == null ? null : Matcher.quoteReplacement(TextUtils.htmlEncode(text));
	}

	/**
	 * 保存到收藏表中
	 */
	private void saveFavorityRecord() {
		// A blank summary stores a fixed no-information text as both name and value; failures are
		// logged and swallowed, so the activity step still runs.
		if (isFavorite) {
			try {
				Long time = System.currentTimeMillis();
				FavoriteBean favoriteBean = new FavoriteBean();

				if (sb.toString().trim().equals("")) {
					favoriteBean.setName("暂无信息！");
					favoriteBean.setValue("暂无信息！");
				} else {

					favoriteBean.setName(sb.toString());
					favoriteBean.setValue(scanResult);
				}

				favoriteBean.setCodeType(scanCodeTypeEN);
				favoriteBean.setTime(time);
				favoriteBean.setCodeTypeCH(scanCodeType);
				FavoriteTableService favoriteTableSerivce = new FavoriteTableService(
						context);
				favoriteTableSerivce.insertItem(favoriteBean);

			} catch (Exception e) {
				ExceptionUtils.printErrorLog(e,HandleBarcodeResult.class.getName());
			}
		}

	}

	/**
	 * Appends one summary line per matching entry to sb. Summary entries are comma-separated; an
	 * entry is used when its lowercased text contains the title with backslashes removed, keeping
	 * the text before the title and then appending value. Example: summary
	 * "Code:$code$,Size:$size$", title "\$code\$", value "42" adds "Code:42". The shown calls all
	 * pass onCode false, so Globals.oneCodeBean is not read from here.
	 */
	private void getLayoutShowInfo(String title, String value, boolean onCode) {
		String summary = "";
		if (fromScan || isFavorite) {
			if (onCode) {
				summary = Globals.oneCodeBean.getSummary();
			} else if (scanCodeBean != null) {
				summary = scanCodeBean.getSummary();
			}

			String[] summarys = summary.split(",");
			for (String string : summarys) {
				// Titles are regex forms such as "\$code\$"; stripping backslashes gives the
				// literal "$code$" that appears in the summary.
				String replaceName = title.replaceAll("\\\\", "");
				if (string.toLowerCase().contains(replaceName)) {

					int start = string.indexOf(replaceName);

					String front = string.substring(0, start);

					string = front + value;

					// Later matches are joined with commas, so the saved name lists every filled
					// field.
					if (sb.length() > 0) {
						sb.append(","+string);
					} else {
						sb.append(string);
					}

				}

			}

		}

	}

	/**
	 * 保存到历史表中
	 */
	private void saveHistoryRecord() {
		try {
			// Only the scan constructors write history; name and value follow the same
			// blank-summary rule as favorites.
			if (fromScan) {
				Long time = System.currentTimeMillis();

				HistoryBean historyBean = new HistoryBean();

				if (sb.toString().trim().equals("")) {
					historyBean.setName("暂无信息！");
					historyBean.setValue("暂无信息！");
				} else {
					historyBean.setName(sb.toString());
					historyBean.setValue(scanResult);
				}

				historyBean.setCodeTypeCH(scanCodeType);
				historyBean.setCodeType(scanCodeTypeEN);
				historyBean.setTime(time);

				HistoryTableService historyTableSerivce = new HistoryTableService(
						context);
				historyTableSerivce.insertItem(historyBean);

			}

		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e,HandleBarcodeResult.class.getName());
		}
	}

}
