/*
 * Keeps records of scanned codes in the "history" table, reached through a HistoryDB instance.
 * Each public method opens a database from historyDB and often calls historyDB.onCreate on it
 * first. It then runs one query, insert, update or delete, and in most methods closes the database
 * afterwards. Rows map to HistoryBean as id to id, scanCode to value, scanType to codeType,
 * scanTime to time, summary to name and scanType_ch to codeTypeCH. Exceptions are caught inside
 * each method, so callers get an empty or partial list, 0 or false instead of an error.
 */
package com.daltalin.client.android.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltalin.client.android.database.HistoryBean;
import com.daltalin.client.android.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryTableService {
    
    /**
     * The one helper that every method opens its databases from, created once for each service
     * instance from the caller's Context.
     */
    private HistoryDB  historyDB;

    public HistoryTableService(Context context) {
        historyDB = new HistoryDB(context);
    }
    /**
     * query history item
     * @return List<HistoryBean>
     */
    public List<HistoryBean> queryAllItem(){
    	SQLiteDatabase db = historyDB.getReadableDatabase();
    	historyDB.onCreate(db);
        List<HistoryBean> historys = new ArrayList<HistoryBean>();
        try {
        	// A null selection reads every row, and "id DESC" puts the highest id first.
        	Cursor cursor = db.query("history",null,null,null,null,null,"id DESC");
            while (cursor.moveToNext()){
                HistoryBean history = new HistoryBean();
                history.setId(cursor.getInt(cursor.getColumnIndex("id")));
                history.setValue(cursor.getString(cursor.getColumnIndex("scanCode")));
                history.setCodeType(cursor.getString(cursor.getColumnIndex("scanType")));
                // scanTime holds the System.currentTimeMillis value that insertItem wrote, not a
                // time taken from the bean.
                history.setTime(cursor.getLong(cursor.getColumnIndex("scanTime")));
                history.setName(cursor.getString(cursor.getColumnIndex("summary")));
                history.setCodeTypeCH(cursor.getString(cursor.getColumnIndex("scanType_ch")));
                historys.add(history);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
        	 ExceptionUtils.printErrorLog(e,HistoryTableService.class.getName());
        }
        return historys;
    }
    
    /**
     * Adds one row built from the bean. The id column is not written, so the database supplies it,
     * and the bean's own time is replaced by the current clock. Returns the new row id, -1 when
     * SQLite rejects the row, or 0 when an exception is caught and logged.
     */
    public long insertItem(HistoryBean historyBean){
    	long rowId = 0;
    	try{
    		SQLiteDatabase db = historyDB.getWritableDatabase();
        	historyDB.onCreate(db);
             ContentValues contentValues = new ContentValues();
             contentValues.put("scanCode", historyBean.getValue());
             contentValues.put("scanType", historyBean.getCodeType());
             contentValues.put("scanTime", System.currentTimeMillis());
             contentValues.put("scanType_ch", historyBean.getCodeTypeCH());
             contentValues.put("summary", historyBean.getName());
             rowId = db.insert("history", null, contentValues);
             db.close();
    	}catch (Exception e){
    		ExceptionUtils.printErrorLog(e,HistoryTableService.class.getName());
    	}
    	return rowId;
    }
    
   
    //check history or is exist 
    public boolean checkHistory(HistoryBean historyBean){
    	// Returns true when at least one row has a scanCode exactly equal to the bean's value,
    	// which is passed as a bound argument. Returns false when none match or on any exception,
    	// because isExist starts as false.
    	boolean isExist = false;
    	try{
    		SQLiteDatabase db = historyDB.getWritableDatabase();
        	historyDB.onCreate(db);
        	String cont = historyBean.getValue();
        	String selection="scanCode=?";
        	Cursor cursor=db.query("history", null, selection,new String[] {cont} , null, null, null);
        	cursor.moveToFirst();
        	int count = cursor.getCount();
        	db.close();
        	if(count>0){
        		isExist = true;
        		cursor.close();
        	}else{
        		isExist = false;
        		cursor.close();
        	}
    	}catch (Exception e){
    		ExceptionUtils.printErrorLog(e,HistoryTableService.class.getName());
    	}
    	return isExist;
    }
    
    
    /**
     * Writes the bean as a new row, then updates every row whose scanCode equals the bean's value
     * with the same fields. The update also matches the row just inserted, so with one older row
     * for code X the call leaves two rows and returns 2. Returns 0 if an exception is logged.
     */
    private long updateHistory(HistoryBean historyBean){
    	long rows = 0;
    	try{
    		SQLiteDatabase db = historyDB.getWritableDatabase();
        	historyDB.onCreate(db);
             ContentValues contentValues = new ContentValues();
             contentValues.put("scanCode", historyBean.getValue());
             contentValues.put("scanType", historyBean.getCodeType());
             contentValues.put("scanTime", System.currentTimeMillis());
             contentValues.put("scanType_ch", historyBean.getCodeTypeCH());
             contentValues.put("summary", historyBean.getName());
             db.insert("history", null, contentValues); 
             String cont = historyBean.getValue();
             String whereClause="scanCode=?";
             rows = db.update("history", contentValues, whereClause, new String[] {cont});
             db.close();
             
    	}catch (Exception e){
    		ExceptionUtils.printErrorLog(e,HistoryTableService.class.getName());
    	}
    	return rows;
    }
    
    /**
     * delete the history information by the specify id
     * @param id  the field id value in the table history
     * @return  return the number of delete rows
     */
    public int deleteById(int id){
    	
    	int i=0;
    	try{
    		// The id is bound as a string argument. The return is the number of deleted rows, or 0
    		// when no row has that id or an exception is logged.
    		String whereClause="id=?";
    		String valueId = String.valueOf(id);
        	String[] arr={valueId};
        	SQLiteDatabase db = historyDB.getWritableDatabase();
        	historyDB.onCreate(db);
        	i=db.delete("history", whereClause, arr);
    	}catch (Exception e){
    		ExceptionUtils.printErrorLog(e,HistoryTableService.class.getName());
    	}
    	return i;
    }
    
    /**
     * delete all the history information
     * @return the number of delete rows
     */
    public int deleteAll(){
    	int i=0;
    	try {
    		// A null where clause deletes every row and returns how many there were. This method
    		// does not call onCreate, so a missing table throws; the exception is dropped and 0 is
    		// returned.
    		SQLiteDatabase db = historyDB.getWritableDatabase();
    		i=db.delete("history", null, null);
			db.close();
			
		} catch (Exception e) {
		}
		return i;
    }
    /**
     * delete the history  item by a specify type
     * @param type  a specify type
     * @return  return the number of delete rows
     */
    public int deleteByType(String type){
    	
    	int i=0;
    	try{
    		// Matches scanType_ch, the column behind codeTypeCH, not scanType. An exception is
    		// dropped and 0 is returned.
    		String whereClause="scanType_ch=?";
        	String[] arr={type};
        	SQLiteDatabase db = historyDB.getWritableDatabase();
        	i=db.delete("history", whereClause, arr);
        	db.close();
    	}catch (Exception e){
    	}
    	return i;
    }
        /**
         * Builds the clause straight from the ints, e.g. {3, 7, 9} gives "id IN (3,7,9)": the loop
         * appends every id but the last with a trailing comma, and the last is added after it. An
         * empty array makes ids[length-1] throw and a null array throws on ids.length; both reach
         * the outer catch, are logged, and 0 is returned.
         */
        public int deleteByIds(int[] ids){
        	
        	//the number of delete rows
        	int i=0;
    		try{
		        int length = ids.length;
		        StringBuffer delIds = new StringBuffer();
            
            delIds.append("id IN ");
            delIds.append("(");
            for(int j=0;j<length-1;j++){
            	delIds.append(ids[j]);
                delIds.append(",");
            }
            delIds.append(ids[length-1]);
            delIds.append(")");
            SQLiteDatabase db = historyDB.getWritableDatabase();
            historyDB.onCreate(db);
            // A failure of the delete itself is caught here without logging, leaving i at 0.
            try {
            	i = db.delete("history", delIds.toString(), null);
            } catch (Exception e) {
            	e.toString();
    		}
    	}catch (Exception e){
    		ExceptionUtils.printErrorLog(e,HistoryTableService.class.getName());
    	}
        
    	
    	return i;
    }
    
    /**
     * query a history item by a specify type
     * @param type a specify type
     * @return List<HistoryBean>
     */
    public List<HistoryBean> queryByCodeType(String type){
    	List<HistoryBean> list=new ArrayList<HistoryBean>();
    	try{
    		SQLiteDatabase db = historyDB.getReadableDatabase();
        	historyDB.onCreate(db);
        	// Uses the same row mapping as queryAllItem, limited to rows whose scanType_ch equals
        	// type, highest id first. If an exception occurs, the list holds only the rows read
        	// before it.
        	String selection="scanType_ch=?";
        	Cursor cursor=db.query("history", null, selection, new String[] {type}, null, null, "id DESC");
        	while(cursor.moveToNext()){
        		HistoryBean bean=new HistoryBean();
        		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        		bean.setValue(cursor.getString(cursor.getColumnIndex("scanCode")));
        		bean.setCodeType(cursor.getString(cursor.getColumnIndex("scanType")));
        		bean.setTime(cursor.getLong(cursor.getColumnIndex("scanTime")));
        		bean.setName(cursor.getString(cursor.getColumnIndex("summary")));
        		bean.setCodeTypeCH(cursor.getString(cursor.getColumnIndex("scanType_ch")));
        		list.add(bean);
        	}
        	cursor.close();
        	db.close();
    	}catch (Exception e){
    	}
    	return list;
    }
    /**
     * query a history item by a specify content
     * @param content a specify content
     * @return List<HistoryBean>
     */
    public List<HistoryBean> queryByContent(String content){
    	List<HistoryBean> list=new ArrayList<HistoryBean>();
    	try{
    		SQLiteDatabase db = historyDB.getReadableDatabase();
        	String selection="scanCode=?";
        	Cursor cursor=db.query("history", null, selection, new String[] {content}, null, null, "id desc");
        	// Uses if, not while, so only the first row (the one with the highest id) is read. The
        	// list therefore holds at most one item, even when several rows share the content.
        	if(cursor.moveToNext()){
        		HistoryBean historyBean=new HistoryBean();
                historyBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                historyBean.setTime(cursor.getLong(cursor.getColumnIndex("scanTime")));
                historyBean.setName(cursor.getString(cursor.getColumnIndex("summary")));
                historyBean.setCodeType(cursor.getString(cursor.getColumnIndex("scanType")));
                historyBean.setValue(cursor.getString(cursor.getColumnIndex("scanCode")));
                historyBean.setCodeTypeCH(cursor.getString(cursor.getColumnIndex("scanType_ch")));
                list.add(historyBean);
        	}
        	cursor.close();
        	db.close();
    	}catch (Exception e){
    	}
    	return list;
    }
    /**update history item
     * 
     * @param bean
     * @return
     */
    public long updateItem(HistoryBean bean){
    	long rows=0;
    	try{
    		SQLiteDatabase db = historyDB.getWritableDatabase();
        	historyDB.onCreate(db);
        	ContentValues contentValues=new ContentValues();
        	contentValues.put("summary", bean.getName());
        	// Only the summary column changes, taken from the bean's name, and the numeric id is
        	// written straight into the clause. Returns the number of rows updated, or 0 on an
        	// exception.
        	String selection="id="+bean.getId();
        	rows=db.update("history", contentValues, selection, null);
        	db.close();
    	}catch (Exception e){
    	}
    	return rows;
    }
    
   public List<String> queryCodeType(){
    	
    	List<String> typeList=new ArrayList<String>();
    	try{
    		SQLiteDatabase database=historyDB.getReadableDatabase();
    		historyDB.onCreate(database);
    		Cursor cursor=database.query("history", null, null,null, null,null, null);
    		while(cursor.moveToNext()){
    			String scanType = cursor.getString(cursor.getColumnIndex("scanType_ch"));
    			// Collects each distinct scanType_ch value in the order rows come back, e.g.
    			// values A, B, A give [A, B]. contains walks the list, so each row costs one pass
    			// over the types found so far.
    			if(!typeList.contains(scanType)){
    				typeList.add(scanType);
    			}
    		}
    		cursor.close();
            database.close();
    	}catch (Exception e){
    	}
    	return typeList;
    }
    
}
