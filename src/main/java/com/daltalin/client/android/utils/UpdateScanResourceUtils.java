/*
 * Applies an update bundle: rows from the DisplayEngineBean's four rule lists are written into
 * their tables one bean at a time. Then each listed resource file is downloaded into the
 * scan-result folder and recorded. Last, the shared Globals.scBeanList is rebuilt from the updated
 * tables, which is why that step runs only after the rule rows are in. A null or empty list is
 * skipped, and a failed download does not stop the call.
 */
package com.daltalin.client.android.utils;

import android.content.Context;

import com.daltalin.client.android.bean.ChildRegexBean;
import com.daltalin.client.android.bean.DisplayEngineBean;
import com.daltalin.client.android.bean.HtmlChildBean;
import com.daltalin.client.android.bean.InsteadRegularBean;
import com.daltalin.client.android.bean.RegularContentBean;
import com.daltalin.client.android.bean.ResBean;
import com.daltalin.client.android.bean.ResourceBean;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.tasks.UserActiveTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 
 * 类：升级数据库，和图片
 * 
 */

public class UpdateScanResourceUtils {

	/**
	 * 
	 * 解析bean，升级表中的内容
	 * 
	 * @param displayEngineBean
	 * @param tableService
	 * @param context
	 */
	public static void updateScanResource(DisplayEngineBean displayEngineBean, ParserTableService tableService,
			Context context) {

		List<ChildRegexBean> crBeanList = displayEngineBean.getChildRegexList();
		List<HtmlChildBean> hcBeanList = displayEngineBean.getHtmlChildList();
		List<InsteadRegularBean> irBeanList = displayEngineBean.getInsteadRegularList();
		List<RegularContentBean> rcBeanList = displayEngineBean.getRegularContentList();
		ResourceBean resourceBean = displayEngineBean.getRes();

		updateChildRegexTable(crBeanList, tableService);
		updateHtmlChildTable(hcBeanList, tableService);
		updateInsteadRegularTable(irBeanList, tableService);
		updateRegularContentTable(rcBeanList, tableService);
		updateDisplayResourceFile(resourceBean, tableService, context);
		// 识读规则有更新时，已构造的正则结果集按更新后的表重新构造
		boolean rulesChanged = (crBeanList != null && !crBeanList.isEmpty()) || (irBeanList != null && !irBeanList.isEmpty())
				|| (rcBeanList != null && !rcBeanList.isEmpty());
		if (rulesChanged && !Globals.scBeanList.isEmpty()) {
			Globals.scBeanList.clear();
			tableService.queryRegularContent(tableService.getWritableDatabase(), true);
		}
	}

	/**
	 * Each bean goes to the table service in list order, and a null or empty list writes nothing;
	 * the three methods below follow the same pattern.
	 */
	private static void updateRegularContentTable(List<RegularContentBean> rcBeanList, ParserTableService tableService)
			
	{
		if (rcBeanList != null) {
			if (!rcBeanList.isEmpty()) {
				for (RegularContentBean rcBean : rcBeanList) {
					tableService.updateRegularContent(rcBean);
				}
			}
		}
	}

	private static void updateInsteadRegularTable(List<InsteadRegularBean> irBeanList, ParserTableService tableService)
			
	{
		if (irBeanList != null) {
			if (!irBeanList.isEmpty()) {
				for (InsteadRegularBean irBean : irBeanList) {
					tableService.updateInsteadRegular(irBean);
				}
			}
		}
	}

	private static void updateHtmlChildTable(List<HtmlChildBean> hcBeanList, ParserTableService tableService)
			
	{
		if (hcBeanList != null) {
			if (!hcBeanList.isEmpty()) {
				for (HtmlChildBean hcBean : hcBeanList) {
					tableService.updateHtmlChild(hcBean);
				}
			}
		}
	}

	private static void updateChildRegexTable(List<ChildRegexBean> crBeanList, ParserTableService tableService)
			
	{
		if (crBeanList != null) {
			if (!crBeanList.isEmpty()) {
				for (ChildRegexBean crBean : crBeanList) {
					tableService.updateChildRegex(crBean);
				}
			}
		}
	}

	private static void updateDisplayResourceFile(ResourceBean resourceBean, ParserTableService tableService,
			Context context) {
		// An entry whose download or copy fails is skipped, and its table row is written only once
		// its file is saved. A failing path resolution ends the whole loop.
		try {
			if (resourceBean != null) {
				String baseUrl = resourceBean.getResBaseUrl();
				List<ResBean> baseResList = resourceBean.getBaseResList();
				if (baseResList != null) {
					if (!baseResList.isEmpty()) {
						for (ResBean resBean : baseResList) {
							// Both paths come from the type and filename sent with the bundle; for
							// type img and filename a.png they become the scan path plus /img and
							// plus /img/a.png.
							String filename = resBean.getFilename();
							String targetDirectory = (FileUtils.getScanResulFilePath(context) + File.separator + resBean
									.getType());
							String targetFile = (FileUtils.getScanResulFilePath(context) + File.separator
									+ resBean.getType() + File.separator + filename);
							String scanResultPath = FileUtils.getScanResulFilePath(context);
							// A type or filename with .. segments, such as filename ../../x,
							// resolves outside the scan-result folder, so the entry is skipped
							// with no download and no table write.
							if (!isInsideDirectory(scanResultPath, targetDirectory)
									|| !isInsideDirectory(scanResultPath, targetFile)) {
								continue;
							}
							// The download address mirrors the local layout: base URL, then type,
							// then filename, joined with File.separator, which is / on Android.
							HttpController controller = new HttpController(baseUrl + File.separator + resBean.getType()
									+ File.separator + filename, context);
							InputStream is = controller.httpGetData();
							if (is == null) {
								continue;
							}
							try {
								FileUtils.copyFileByStreamForUpdate(is, targetFile, targetDirectory);
							} catch (IOException e) {
								// Failures are logged with UserActiveTask's class name passed to
								// printErrorLog.
								ExceptionUtils.printErrorLog(e, UserActiveTask.class.getName());
								continue;
							}
							tableService.updateDisplayResource(resBean);
						}
					}
				}
			}
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, UserActiveTask.class.getName());
		}

	}

	/**
	 * Compares canonical paths, so .. and symbolic links are resolved before the check. The
	 * separator added to the base stops a sibling such as /data/scan2 from passing for base
	 * /data/scan, while the base itself is accepted. A canonicalization IOException propagates to
	 * the caller's catch.
	 */
	private static boolean isInsideDirectory(String baseDirectory, String path) throws IOException {
		String base = new File(baseDirectory).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
}
