/*
 * Keeps a "maxID" table that holds one integer per row, using BaseMessage as a carrier with only
 * its id and maxId set. It opens the same database file and version as the other helpers here, so
 * queryAllItem and insertItem call onCreate themselves to create the table if it is missing.
 * Exceptions are caught and printed, leaving default or empty results.
 */
package com.daltalin.client.android.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.activity.mymessage.BaseMessage;
import com.daltalin.client.android.config.Constants;

import java.util.ArrayList;
import java.util.List;

public class SaveMaxIDTableService extends SQLiteOpenHelper {
	
	private Context context;
	public SaveMaxIDTableService(Context context){
        super(context,Constants.DB_TWODCODE_NAME,null, Constants.DB_TWODCODE_VERSION);
        this.context = context;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		String maxID_tabSQL = "CREATE TABLE IF NOT EXISTS "
        	+ "maxID"
			+ " ("
			+ "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "maxId integer"
			+ ");";
		db.execSQL(maxID_tabSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On an upgrade handled by this helper, drops only this helper's table, discarding every
		// stored value.
		db.execSQL("DROP TABLE IF EXISTS " + "maxID");
		onCreate(db);
	}
	
	public List<BaseMessage> queryAllItem(){
    	List<BaseMessage> beanList=new ArrayList<BaseMessage>();
    	try{
    		SQLiteDatabase db = this.getReadableDatabase();
        	onCreate(db);
        	// Ascending _id lists rows in the order AUTOINCREMENT assigned them, oldest first.
        	Cursor cursor=db.query("maxID", null, null, null, null, null, "_id ASC");
        	while(cursor.moveToNext()){
        		BaseMessage base = new BaseMessage();
        		base.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        		base.setMaxId(cursor.getInt(cursor.getColumnIndex("maxId")));
        		beanList.add(base);
        	}
        	cursor.close();
        	db.close();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return beanList;
    }
    
    /**
     * id is the _id as a string. Returns a BaseMessage with default values when nothing matches
     * or on error, never null.
     */
    public BaseMessage queryMessageById(String id){
    	Cursor c = null;
    	BaseMessage base = new BaseMessage();
    	try{
    		SQLiteDatabase db = this.getWritableDatabase();
        	String selection="_id"+"=?";
        	c = db.query("maxID", null, selection, new String[] {id}, null, null, null);
        	if(c.moveToFirst()){
        		base.setId(c.getInt(c.getColumnIndex("_id")));
        		base.setMaxId(c.getInt(c.getColumnIndex("maxId")));
        	}
        	c.close();
        	db.close();
    	}catch (Exception e){
    		e.printStackTrace();
    		if(c != null){
    			c.close();
    		}
    	}
    	return base;
    }
	
    /**
     * Each call appends a new row rather than replacing an earlier one. Returns the new _id, -1 if
     * SQLite rejects the row, or 0 on an exception.
     */
    public long insertItem(BaseMessage base){
    	long newRowId = 0;
    	try{
        	SQLiteDatabase db = this.getWritableDatabase();
        	onCreate(db);
        	ContentValues values=new ContentValues();
        	values.put("maxId",base.getMaxId());
        	newRowId=db.insert("maxID", null, values);
        	db.close();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return newRowId;
    }
    
    /**
     * Returns the number of rows removed for that _id, or 0 when none match or on an exception.
     */
    public int deleteById(int id){
    	int i=0;
    	try{
    		String selection= "_id"+"=?";
    		String value = String.valueOf(id);
        	String[] arr={value};
        	SQLiteDatabase db = this.getWritableDatabase();
        	i=db.delete("maxID", selection, arr);
        	db.close();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return i;
    }
    
    /**
     * Clears the table without returning a count.
     */
    public void deleteAll(){
    	try{
        	SQLiteDatabase db = this.getWritableDatabase();
        	db.delete("maxID", null, null);
        	db.close();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
}
