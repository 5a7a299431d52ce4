/*
 * Stores saved scan results in the favorite table of the shared database file and maps rows to
 * FavoriteBean. Each row holds a display name, a code type, the scanned value, a time and a
 * scanType_ch category; filtering, listing and deleting by type all use scanType_ch. Each public
 * method opens a connection, runs one statement and closes it and any cursor in closeDB. Errors
 * come back as 0 or as an empty or partly filled list.
 */
package com.daltalin.client.android.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.database.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹数据库操作
 */
public class FavoriteTableService extends SQLiteOpenHelper {

    @SuppressWarnings("unused")
    private Context context;

    /**
     * Uses the same database name and version as the other helpers, so every table lives in one
     * file.
     */
    public FavoriteTableService(Context context) {
        super(context, Constants.DB_TWODCODE_NAME, null, Constants.DB_TWODCODE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates only the favorite table; IF NOT EXISTS lets the read and write methods call this
        // again before each use.
        String favorite_tabSQL = "CREATE TABLE IF NOT EXISTS favorite (_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "name text,"
                + "codetype text,"
                + "value text,"
                + "time integer, "
                + "scanType_ch varchar"
                + ");";
        db.execSQL(favorite_tabSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade through this helper drops every saved favorite before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS favorite");
        onCreate(db);
    }

    /*查询所有收藏*/
    public List<FavoriteBean> queryAllItem() {
        List<FavoriteBean> beanList = new ArrayList<FavoriteBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // Ensures the table exists, since another helper may have created the shared file.
            onCreate(db);
            // Sorted by time descending, so the newest favorite comes first.
            cursor = db.query("favorite", null, // 返回全部列
                    null, // WHERE
                    null, // WHERE的参数
                    null, // 不分组
                    null, // 不过滤
                    "time DESC" // 排序
            );
            while (cursor.moveToNext()) {
                FavoriteBean favoriteBean = new FavoriteBean();
                favoriteBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                favoriteBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                favoriteBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                favoriteBean.setCodeType(cursor.getString(cursor.getColumnIndex("codetype")));
                favoriteBean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                favoriteBean.setCodeTypeCH(cursor.getString(cursor.getColumnIndex("scanType_ch")));
                beanList.add(favoriteBean);
            }
            return beanList;
        } catch (Exception e) {
            return beanList;
        } finally {
            closeDB(db, cursor);
        }
    }

    /*根据类别查询*/
    public List<FavoriteBean> queryByCodeType(String type) {
        List<FavoriteBean> beanList = new ArrayList<FavoriteBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            onCreate(db);
            // Filters on scanType_ch, not on codetype, and sorts by _id descending, so the most
            // recently inserted row of that category comes first.
            cursor = db.query("favorite", null, "scanType_ch=?", new String[]{type},
                    null, null, "_id DESC");
            while (cursor.moveToNext()) {
                FavoriteBean favoriteBean = new FavoriteBean();
                favoriteBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                favoriteBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                favoriteBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                favoriteBean.setCodeType(cursor.getString(cursor.getColumnIndex("codetype")));
                favoriteBean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                favoriteBean.setCodeTypeCH(cursor.getString(cursor.getColumnIndex("scanType_ch")));
                beanList.add(favoriteBean);
            }
            return beanList;
        } catch (Exception e) {
            e.printStackTrace();
            return beanList;
        } finally {
            closeDB(db, cursor);
        }
    }

    /*根据内容查询*/
    public List<FavoriteBean> queryByContent(String content) {
        List<FavoriteBean> beanList = new ArrayList<FavoriteBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // Exact match on the stored value; unlike the two queries above it does not call
            // onCreate, so on a file without this table the query throws and an empty list is
            // returned.
            cursor = db.query("favorite", null, "value=?", new String[]{content},
                    null, null, null);
            while (cursor.moveToNext()) {
                FavoriteBean favoriteBean = new FavoriteBean();
                favoriteBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                favoriteBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                favoriteBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                favoriteBean.setCodeType(cursor.getString(cursor.getColumnIndex("codetype")));
                favoriteBean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                favoriteBean.setCodeTypeCH(cursor.getString(cursor.getColumnIndex("scanType_ch")));
                beanList.add(favoriteBean);
            }
            return beanList;
        } catch (Exception e) {
            return beanList;
        } finally {
            closeDB(db, cursor);
        }
    }

    /*添加到收藏夹*/
    public long insertItem(FavoriteBean bean) {
        long l = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            onCreate(db);
            // _id is left for SQLite to assign.
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", bean.getName());
            contentValues.put("time", bean.getTime());
            contentValues.put("codetype", bean.getCodeType());
            contentValues.put("value", bean.getValue());
            contentValues.put("scanType_ch", bean.getCodeTypeCH());
            // Gives the new _id, -1 if SQLite rejects the row, or 0 if an exception was caught.
            l = db.insert("favorite", null, contentValues);
        } catch (Exception e) {
        } finally {
            closeDB(db, null);
        }
        return l;
    }

    /*更新收藏扫描结果名称*/
    public long updateItem(FavoriteBean bean) {
        long l = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            onCreate(db);
            ContentValues contentValues = new ContentValues();
            // Only the name column changes; the bean's other fields are ignored apart from its id.
            contentValues.put("name", bean.getName());
            // The int id is joined directly into the WHERE text; with _id as primary key the
            // result is 1 if the row exists and 0 otherwise.
            l = db.update("favorite", contentValues, "_id=" + bean.getId(), null);
        } catch (Exception e) {

        } finally {
            closeDB(db, null);
        }
        return l;
    }

    /*根据条目id删除收藏*/
    public int deleteById(int id) {
        int i = 0;
        SQLiteDatabase db = null;
        try {
            String[] whereArgs = {String.valueOf(id)};
            db = this.getWritableDatabase();
            // Returns the number of rows deleted: 1 for an existing id, 0 otherwise or on an
            // exception.
            i = db.delete("favorite", "_id=?", whereArgs);
        } catch (Exception e) {
        } finally {
            closeDB(db, null);
        }
        return i;
    }

    /*查询类别*/
    public List<String> queryCodeType() {
        List<String> typeList = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // Reads every row in no set order, and only scanType_ch is used.
            cursor = db.query("favorite", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String codeType = cursor.getString(cursor.getColumnIndex("scanType_ch"));
                // Keeps the first occurrence of each category: rows with A, B, A give the list [A,
                // B]; a null category is kept once as well.
                if (!typeList.contains(codeType)) {
                    typeList.add(codeType);
                }
            }
            return typeList;
        } catch (Exception e) {
            return typeList;
        } finally {
            closeDB(db, cursor);
        }
    }

    /*删除所有收藏*/
    public int deleteAll() {
        int i = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // A null where clause deletes every row, and SQLite returns how many were removed.
            i = db.delete("favorite", null, null);
        } catch (Exception e) {
        } finally {
            closeDB(db, null);
        }
        return i;
    }

    /*根据类型删除*/
    public int deleteByType(String type) {
        int i = 0;
        SQLiteDatabase db = null;
        try {
            String[] whereArgs = {type};
            db = this.getWritableDatabase();
            // Deletes by the same scanType_ch category that queryByCodeType and queryCodeType use,
            // and returns the count removed.
            i = db.delete("favorite", "scanType_ch=?", whereArgs);
        } catch (Exception e) {

        } finally {
            closeDB(db, null);
        }
        return i;
    }

    /*关闭database和游标*/
    private void closeDB(SQLiteDatabase db, Cursor cursor) {
        // Closes the cursor before its database; the checks let callers pass null when nothing was
        // opened.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
