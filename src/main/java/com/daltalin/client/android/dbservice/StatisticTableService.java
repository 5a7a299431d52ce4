/*
 * Keeps a single SQLite table, statistic, that stores an activity name and a time value per row,
 * inside the database named and versioned by Constants. Rows are added one at a time through
 * insert, which opens and then closes the database on every call.
 */
package com.daltalin.client.android.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.database.StatisticActivityBean;

public class StatisticTableService extends SQLiteOpenHelper {
	
	private Context context;

	public StatisticTableService(Context context) {
		super(context, Constants.DB_TWODCODE_NAME, null, Constants.DB_TWODCODE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="CREATE TABLE IF NOT EXISTS statistic ("+
        "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"+
        "activityname text,"+
        "time integer);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and recreates it empty, so rows stored before an
			// upgrade are lost.
			db.execSQL("DROP TABLE IF EXISTS statistic");
			onCreate(db);
	}
	
	public void insert(StatisticActivityBean item) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Re-running the IF NOT EXISTS statement makes sure the table is present even when the
        // database file already existed without it; otherwise it changes nothing.
        this.onCreate(db);

        // Create a new map of values, where column names are the keys
        ContentValues value =new ContentValues();
        value.put("activityname", item.getActivityName());
        value.put("time", item.getTime());
        
        db.insert("statistic", null,value);
        db.close(); 
    }

}
