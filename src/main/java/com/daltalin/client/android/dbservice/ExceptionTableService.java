/*
 * Keeps exception messages and their timestamps in the exception table of the shared database
 * file. insert adds one row built by the caller, queryAll reads them back in insertion order and
 * deleteAll clears them. Each method opens a connection, does one step and closes it, and errors
 * are swallowed into 0, nothing or the list built so far.
 */
package com.daltalin.client.android.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.bean.ExceptionMessageBean;
import com.daltalin.client.android.config.Constants;

import java.util.ArrayList;

/**
 * 异常表数据库操作
 */
public class ExceptionTableService extends SQLiteOpenHelper {

	public ExceptionTableService(Context context) {
		super(context, Constants.DB_TWODCODE_NAME, null, Constants.DB_TWODCODE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String exception_tabSQL = "CREATE TABLE IF NOT EXISTS exception ("
				+ "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "exceptionMessage text, "
				+ "exceptionDatetime text"
				+ ");";
		db.execSQL(exception_tabSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS exception");
		onCreate(db);
	}

	/*添加一个异常信息*/
	public long insert(ContentValues cvException) {
		long row = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Another helper may have created the shared file without this table, so onCreate runs
			// first.
			onCreate(db);
			// The caller's ContentValues are inserted as given, so their keys must be
			// exceptionMessage and exceptionDatetime; the result is the new _id, -1 for a rejected
			// row or 0 on an exception.
			row = db.insert("exception", null, cvException);
			db.close();
		} catch (Exception e) {
			row = 0;
		}
		return row;
	}
	
	/*删除所有异常信息*/
	public void deleteAll() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("exception", null, null);
			db.close();
		} catch (Exception e) {

		}

	}

	/*获取所有异常信息*/
	public ArrayList<ExceptionMessageBean> queryAll() {
		ArrayList<ExceptionMessageBean> lsException = new ArrayList<ExceptionMessageBean>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			onCreate(db);
			// Sorted by _id, so the oldest message comes first.
			cursor = db.query("exception", null, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				ExceptionMessageBean exceptionMessageBean = new ExceptionMessageBean();
				// getColumnIndexOrThrow throws on a missing column, and the catch then returns the
				// messages read so far.
				exceptionMessageBean.setExceptionMessage(cursor.getString(cursor.getColumnIndexOrThrow("exceptionMessage")));
				exceptionMessageBean.setExceptionDatetime(cursor.getString(cursor.getColumnIndexOrThrow("exceptionDatetime")));
				lsException.add(exceptionMessageBean);
			}
			cursor.close();
			db.close();
			return lsException;
		} catch (Exception e) {
			if(cursor != null){
				cursor.close();
			}
			return lsException;
		}
	}

}
