/*
 * Stores token pairs in three tables, "sinashare", "qqshare" and "renrenshare", in the shared
 * database file named in Constants; the last table also holds uid and expireTime. Each insert
 * opens a writable database, ensures the tables through onCreate, adds a new row and closes the
 * database in finally. Each query returns a fixed-size String array filled from the first row the
 * cursor yields. Entries stay null when the table is empty or an exception occurs, and exceptions
 * are dropped silently.
 */
package com.daltalin.client.android.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.config.Constants;

public class ShareTableService extends SQLiteOpenHelper {
	private Context context;

	public ShareTableService(Context context) {
		super(context, Constants.DB_TWODCODE_NAME, null, Constants.DB_TWODCODE_VERSION);
	}
	
	@Override
    public void onCreate(SQLiteDatabase db) {
		// onCreate builds all three tables at once, so a call from any insert or query ensures
		// every table exists.
		String sina_tabSQL = "CREATE TABLE IF NOT EXISTS "
        	+ "sinashare"
			+ " ("
			+ "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "token text,"
			+ "tokensecret text"
			+ ");";
		db.execSQL(sina_tabSQL);
		
		String qq_tabSQL = "CREATE TABLE IF NOT EXISTS "
	        	+ "qqshare"
				+ " ("
				+ "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "token text,"
				+ "tokensecret text"
				+ ");";
			db.execSQL(qq_tabSQL);
			
			String renren_tabSQL = "CREATE TABLE IF NOT EXISTS "
	        	+ "renrenshare"
				+ " ("
				+ "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "token text,"
				+ "tokensecret text,"
				+ "uid text,"
				+ "expireTime text"
				+ ");";
			db.execSQL(renren_tabSQL);
    }
	
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade handled here drops all three tables, so every saved token is lost and the
		// tables come back empty.
		db.execSQL("DROP TABLE IF EXISTS " + "sinashare");
		db.execSQL("DROP TABLE IF EXISTS " + "qqshare");
		db.execSQL("DROP TABLE IF EXISTS " + "renrenshare");
        onCreate(db);
    }
	
	public void insertSina(String token, String secret) {
		SQLiteDatabase db = null;
    	try{
	    	db = this.getWritableDatabase();
	    	onCreate(db);
	    	ContentValues values = new ContentValues();
	    	values.put("token", token);
	    	values.put("tokensecret", secret);
	    	// Each call adds a row and earlier rows stay, while the query methods read only one
	    	// row.
	    	db.insert("sinashare", null, values);
    	}catch (Exception e){
    		
    	}finally{
    		if(db!=null && db.isOpen()){
    			db.close();
    		}
    	}
    }
	
	public String[] querySina(){
		// Slot 0 is token and slot 1 is tokensecret; both stay null when no row exists.
		String[] str = new String[2];
		SQLiteDatabase db = null;
		Cursor c = null;
    	try{
    		db = this.getWritableDatabase();
        	onCreate(db);
        	c = db.query("sinashare", null, null, null, null, null, null);
        	// The query has no ORDER BY, so when several rows exist SQLite decides which comes
        	// first.
        	if(c.moveToNext()){
        		str[0] = c.getString(c.getColumnIndex("token"));
        		str[1] = c.getString(c.getColumnIndex("tokensecret"));
        	}
    	}catch (Exception e){
    		
    	}finally{
    		if(c!=null){
    			c.close();
    		}
    		if(db!=null && db.isOpen()){
    			db.close();
    		}
    	}
    	return str;
	}
	
	public void insertQQ(String token, String secret) {
		SQLiteDatabase db = null;
    	try{
	    	db = this.getWritableDatabase();
	    	onCreate(db);
	    	ContentValues values = new ContentValues();
	    	values.put("token", token);
	    	values.put("tokensecret", secret);
	    	db.insert("qqshare", null, values);
    	}catch (Exception e){
    		
    	}finally{
    		if(db!=null && db.isOpen()){
    			db.close();
    		}
    	}
    }
	
	public String[] queryQQ(){
		String[] str = new String[2];
		SQLiteDatabase db = null;
		Cursor c = null;
    	try{
    		db = this.getWritableDatabase();
        	onCreate(db);
        	c = db.query("qqshare", null, null, null, null, null, null);
        	if(c.moveToNext()){
        		str[0] = c.getString(c.getColumnIndex("token"));
        		str[1] = c.getString(c.getColumnIndex("tokensecret"));
        	}
    	}catch (Exception e){
    		
    	}finally{
    		if(c!=null){
    			c.close();
    		}
    		if(db!=null && db.isOpen()){
    			db.close();
    		}
    	}
    	return str;
	}
	
	public void insertRenRen(String token, String secret, long uid, long expireTime) {
		SQLiteDatabase db = null;
    	try{
	    	db = this.getWritableDatabase();
	    	onCreate(db);
	    	ContentValues values = new ContentValues();
	    	values.put("token", token);
	    	values.put("tokensecret", secret);
	    	// uid and expireTime are longs put into text columns, so SQLite stores them as text
	    	// and queryRenRen reads them back as strings.
	    	values.put("uid", uid);
	    	values.put("expireTime", expireTime);
	    	db.insert("renrenshare", null, values);
    	}catch (Exception e){
    		
    	}finally{
    		if(db!=null && db.isOpen()){
    			db.close();
    		}
    	}
    }
	
	public String[] queryRenRen(){
		// The slots hold token, tokensecret, uid and expireTime, in that order.
		String[] str = new String[4];
		SQLiteDatabase db = null;
		Cursor c = null;
    	try{
    		db = this.getWritableDatabase();
        	onCreate(db);
        	c = db.query("renrenshare", null, null, null, null, null, null);
        	if(c.moveToNext()){
        		str[0] = c.getString(c.getColumnIndex("token"));
        		str[1] = c.getString(c.getColumnIndex("tokensecret"));
        		str[2] = c.getString(c.getColumnIndex("uid"));
        		str[3] = c.getString(c.getColumnIndex("expireTime"));
        	}
    	}catch (Exception e){
    		
    	}finally{
    		if(c!=null){
    			c.close();
    		}
    		if(db!=null && db.isOpen()){
    			db.close();
    		}
    	}
    	return str;
	}
}
