/*
 * Creates the history table of scan records in the database file shared with the other helpers.
 * When a row omits scanTime or scanDate, SQLite fills them with the current timestamp and date. It
 * defines no query or write methods.
 */
package com.daltalin.client.android.dbservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.config.Constants;

/**
 * 历史表数据库操作
 */
public class HistoryDB extends SQLiteOpenHelper {

	public HistoryDB(Context context) {
		super(context, Constants.DB_TWODCODE_NAME, null, Constants.DB_TWODCODE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id INTEGER PRIMARY KEY makes SQLite assign the next id when an insert leaves it out.
		String history_tabSQL = "CREATE TABLE IF NOT EXISTS "
				+ "history (id INTEGER PRIMARY KEY  NOT NULL ,scanType TEXT,scanTime timestamp DEFAULT (CURRENT_TIMESTAMP) ,scanCode TEXT,scanDate date DEFAULT (CURRENT_DATE) , "
				+ "summary varchar, scanType_ch varchar, codeType varchar);";
		db.execSQL(history_tabSQL);
	}

	/**
	 * Leaves every table as it is when the version changes, while the other helpers drop and
	 * recreate their own table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
