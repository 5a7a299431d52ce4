/*
 * Runs on the IntentService worker thread. It opens the parsing database, and if the in-memory
 * rule list Globals.scBeanList is still empty it builds the tables and calls queryRegularContent;
 * otherwise it only closes the database again. It then copies the asset template tree into the
 * scan result directory. An exception at any step is logged and skips the steps after it.
 */
package com.daltalin.client.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.dbservice.ParserTableService;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 启动时初始化识读库，并把结果页面模板放到结果目录
 */
public class InitDBScanFileService extends IntentService {

	public InitDBScanFileService() {
		super("InitDBScanFileService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			ParserTableService parserTableService = new ParserTableService(this);
			// Only the empty-list branch uses this handle, so the other branch closes it right
			// away.
			SQLiteDatabase db = parserTableService.getWritableDatabase();
			if (Globals.scBeanList.isEmpty()) {
				// 其他表先建了twodcode.db时，识读表和初始记录在这里补上
				parserTableService.onCreate(db);
				parserTableService.queryRegularContent(db, false);
			} else {
				db.close();
			}
			// Runs after either branch. A failure in the database step throws past this line, so
			// the templates are not copied on that run.
			copyAssets(Constants.SCAN_RESULT_SOURCE_PATH, FileUtils.getScanResulFilePath(this));
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, InitDBScanFileService.class.getName());
		}
	}

	/**
	 * 复制assets下的模板，已有的文件（可能已被更新）不覆盖
	 */
	private void copyAssets(String assetPath, String targetPath) throws IOException {
		AssetManager assets = getAssets();
		// AssetManager.list gives a directory's children and an empty array for a file, so an
		// empty result is copied as one file. A non-empty result recurses with matching paths:
		// asset "x" with child "t.html" goes to targetPath/t.html.
		String[] names = assets.list(assetPath);
		if (names == null || names.length == 0) {
			File target = new File(targetPath);
			if (!target.exists()) {
				// The target's parent is passed as the directory to create, so nested asset
				// folders are created on demand.
				FileUtils.copyFileByStreamForUpdate(assets.open(assetPath), targetPath, target.getParent());
			}
			return;
		}
		for (String name : names) {
			copyAssets(assetPath + "/" + name, new File(targetPath, name).getPath());
		}
	}
}
