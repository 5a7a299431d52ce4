/*
 * Defines the "scanResult" table, with name, code type, value and integer time columns, on the
 * shared database file named in Constants. onUpgrade is empty, so a version change handled by this
 * helper neither drops nor recreates any table.
 */
package com.daltalin.client.android.dbservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.config.Constants;

public class ScanResultTableService extends SQLiteOpenHelper {
	
	
	public ScanResultTableService(Context context){
        super(context,Constants.DB_TWODCODE_NAME,null, Constants.DB_TWODCODE_VERSION);
       
    }


	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String scanResult_tabSQL = "CREATE TABLE IF NOT EXISTS "
        	+ "scanResult"
			+ " ("
			+ "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "name text,"
			+ "codetype text,"
			+ "value text,"
			+ "time integer"+");";
		db.execSQL(scanResult_tabSQL);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
