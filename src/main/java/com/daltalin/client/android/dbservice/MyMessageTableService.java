/*
 * Manages the "mymessage" table of messages, read and written as BaseMessage objects, as a
 * SQLiteOpenHelper on the database file and version named in Constants. Other helpers open the
 * same file and version, and SQLiteOpenHelper calls onCreate only for the helper that first
 * creates the file. That is why queryAllItem and insertItem call onCreate themselves; CREATE TABLE
 * IF NOT EXISTS makes the repeat harmless. The issystem and isreaded flags are stored as integers
 * and read back as booleans, with only 1 meaning true. Each query, insert and delete method
 * catches its own exceptions and prints or drops them.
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

public class MyMessageTableService extends SQLiteOpenHelper{
	
	private Context context;
	public MyMessageTableService(Context context){
        // Uses the same file name and version as the other helpers in this package, so all their
        // tables live in one database.
        super(context,Constants.DB_TWODCODE_NAME,null, Constants.DB_TWODCODE_VERSION);
        this.context = context;
    }
	
	@Override
    public void onCreate(SQLiteDatabase db) {
		// _id values are assigned by AUTOINCREMENT.
		String myMessage_tabSQL = "CREATE TABLE IF NOT EXISTS "
        	+ "mymessage"
			+ " ("
			+ "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "maxId integer,"
			+ "authorid integer,"
			+ "author text,"
			+ "receiverid integer,"
			+ "title text,"
			+ "content text,"
			+ "dateline text,"
			+ "issystem integer, "
			+ "isreaded integer"
			+ ");";
		db.execSQL(myMessage_tabSQL);
    }
	
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when this helper is the first to open the file at a newer version. It drops
		// just this table, losing its stored messages, and rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + "mymessage");
        onCreate(db);
    }
	
	public List<BaseMessage> queryAllItem(){
    	List<BaseMessage> beanList=new ArrayList<BaseMessage>();
    	try{
    		SQLiteDatabase db = this.getReadableDatabase();
        	onCreate(db);
        	// Newest dateline first, but dateline is a text column, so the ordering compares
        	// strings.
        	Cursor cursor=db.query("mymessage", null, null, null, null, null, "dateline DESC");
        	while(cursor.moveToNext()){
        		BaseMessage base = new BaseMessage();
        		base.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        		base.setMaxId(cursor.getInt(cursor.getColumnIndex("maxId")));
        		base.setAuthorid(cursor.getInt(cursor.getColumnIndex("authorid")));
        		base.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
        		base.setReceiverid(cursor.getInt(cursor.getColumnIndex("receiverid")));
        		base.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        		base.setContent(cursor.getString(cursor.getColumnIndex("content")));
        		base.setDateline(cursor.getString(cursor.getColumnIndex("dateline")));
        		int issystem = cursor.getInt(cursor.getColumnIndex("issystem"));
        		// Only 1 maps to true; 0 and any other stored value map to false.
        		if(issystem == 1){
        			base.setIssystem(true);
        		}else{
        			base.setIssystem(false);
        		}
        		
        		// insertItem does not put isreaded, so rows added through it hold NULL in this
        		// column.
        		int isreaded = cursor.getInt(cursor.getColumnIndex("isreaded"));
        		if(isreaded == 1){
        			base.setIsreaded(true);
        		}else{
        			base.setIsreaded(false);
        		}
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
     * id is the _id value as a string. Never returns null: when no row matches or on error, the
     * returned BaseMessage carries only its default values. There is no onCreate call here, so a
     * missing table also ends in that empty result.
     */
    public BaseMessage queryMessageById(String id){
    	Cursor c = null;
    	BaseMessage base = new BaseMessage();
    	try{
    		SQLiteDatabase db = this.getWritableDatabase();
        	String selection="_id"+"=?";
        	c = db.query("mymessage", null, selection, new String[] {id}, null, null, null);
        	if(c.moveToFirst()){
        		base.setId(c.getInt(c.getColumnIndex("_id")));
        		base.setMaxId(c.getInt(c.getColumnIndex("maxId")));
        		base.setAuthorid(c.getInt(c.getColumnIndex("authorid")));
        		base.setAuthor(c.getString(c.getColumnIndex("author")));
        		base.setReceiverid(c.getInt(c.getColumnIndex("receiverid")));
        		base.setTitle(c.getString(c.getColumnIndex("title")));
        		base.setContent(c.getString(c.getColumnIndex("content")));
        		base.setDateline(c.getString(c.getColumnIndex("dateline")));
        		int issystem = c.getInt(c.getColumnIndex("issystem"));
        		if(issystem == 1){
        			base.setIssystem(true);
        		}else{
        			base.setIssystem(false);
        		}
        		
        		int isreaded = c.getInt(c.getColumnIndex("isreaded"));
        		if(isreaded == 1){
        			base.setIsreaded(true);
        		}else{
        			base.setIsreaded(false);
        		}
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
     * When db is null, a database is opened and the table is created here. keepOpen true leaves the
     * database open; keepOpen false closes it, even one handed in by the caller. Returns the new row
     * id, -1 if the row is rejected, or 0 on an exception, which is dropped silently.
     */
    public long insertItem(BaseMessage base,SQLiteDatabase db,boolean keepOpen){
    	long newRowId = 0;
    	try{
    		if(db == null){
    			db = this.getWritableDatabase();
    	    	onCreate(db);
    		}
    		
        	ContentValues values=new ContentValues();
        	values.put("maxId",base.getMaxId());
        	values.put("authorid",base.getAuthorid());
        	values.put("author",base.getAuthor());
        	values.put("receiverid",base.getReceiverid());
        	values.put("title",base.getTitle());
        	values.put("content",base.getContent());
        	values.put("dateline",base.getDateline());
        	
        	// Stored as 1 or 0, the same encoding that queryAllItem and queryMessageById decode.
        	if(base.getIssystem()){
        		values.put("issystem",1);
        	}else{
        		values.put("issystem",0);
        	}
        	
        	newRowId=db.insert("mymessage", null, values);
        	// a database handed in by the caller stays open for further inserts
        	if(!keepOpen){
        		db.close();
        	}
        	
        	
    	}catch (Exception e){
    		
    	}
    	return newRowId;
    }
    
    /**
     * Deletes by _id, bound as a string. Returns the number of rows removed, or 0 when none match
     * or an exception is printed.
     */
    public int deleteById(int id){
    	int i=0;
    	try{
    		String selection= "_id"+"=?";
    		String value = String.valueOf(id);
        	String[] arr={value};
        	SQLiteDatabase db = this.getWritableDatabase();
        	i=db.delete("mymessage", selection, arr);
        	db.close();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return i;
    }
    
    /**
     * Removes every message row. Nothing is returned, and a failure is only printed.
     */
    public void deleteAll(){
    	try{
        	SQLiteDatabase db = this.getWritableDatabase();
        	db.delete("mymessage", null, null);
        	db.close();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
}
