/*
 * Stores business cards in the kuaipaicard table and maps rows to and from CardBean. The database
 * file is shared with every helper in this package, which all open it under the same name and
 * version. Each public method opens its own connection, runs one statement or query, and closes
 * the connection and any cursor through closeDB in a finally block, so no connection outlives a
 * call. Errors are caught and turned into 0, false, null, an empty list or nothing. updateAllCard
 * clears showDefault on every row and updateDefaultCardById sets it on one, so calling them in
 * that order leaves one default for queryCardByDefault.
 */
package com.daltalin.client.android.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.database.CardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片表数据库操作
 */
public class CardTableService extends SQLiteOpenHelper {

    /**
     * Shares the database name and version with the other helpers, so all of them read and write
     * one file under one schema version.
     */
    public CardTableService(Context context) {
        super(context, Constants.DB_TWODCODE_NAME, null, Constants.DB_TWODCODE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates only the card table; IF NOT EXISTS lets insert and queryAllCard call this again
        // on a database that already has the table.
        String sql = "CREATE TABLE IF NOT EXISTS kuaipaicard ("
                + "_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT, name text, org text, weibo text, modelId INTEGER,"
                + "position text, phoneNumber text, email text, address text, url text, share text, im text, headId text,  codeImg blob,headerImg blob,showDefault INTEGER);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table with all stored cards before recreating it, so an upgrade through this
        // helper empties it. This runs only when this helper is the one that opens the file at a
        // new version, and tables of the other helpers are not touched here.
        db.execSQL("DROP TABLE IF EXISTS kuaipaicard");
        onCreate(db);
    }

    /**
     * 新增名片
     **/
    public long insert(CardBean cardBean) {
        SQLiteDatabase db = null;
        long row = 0;
        try {
            db = this.getWritableDatabase();
            // The file is shared, so the framework may have run another helper's onCreate when the
            // file was made; calling this one first makes sure the card table exists before
            // inserting.
            onCreate(db);
            // _id is left out so SQLite assigns the next value.
            ContentValues cv = new ContentValues();
            cv.put("name", cardBean.getName());
            cv.put("org", cardBean.getOrg());
            cv.put("weibo", cardBean.getWeibo());
            cv.put("position", cardBean.getPosition());
            cv.put("phoneNumber", cardBean.getPhoneNumber());
            cv.put("email", cardBean.getEmail());
            cv.put("address", cardBean.getAddress());
            cv.put("url", cardBean.getUrl());
            cv.put("im", cardBean.getIm());
            cv.put("codeImg", cardBean.getQrByte());// 二维码
            cv.put("headerImg", cardBean.getHeaderByte());// 头像
            cv.put("modelId", cardBean.getModelId());
            cv.put("showDefault", cardBean.getIsDefault());
            cv.put("headId", cardBean.getHeadId());
            cv.put("share", cardBean.getShareNote());

            // Gives the new row's _id, or -1 if SQLite rejects the row; an exception yields 0, so
            // any value below 1 means no card was added.
            row = db.insert("kuaipaicard", null, cv);
        } catch (Exception e) {
            row = 0;
        } finally {
            // Runs after the return value is set, so the connection is closed on both the success
            // and the failure path.
            closeDB(db, null);
        }
        return row;
    }

    /**
     * 根据ID删除名片
     **/
    public void deleteById(String id) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The id is bound as an argument, not spliced into the SQL; an id with no matching row
            // deletes nothing, and failures are swallowed, so the caller cannot tell these cases
            // apart.
            db.delete("kuaipaicard", "_id=?", new String[]{id});
        } catch (Exception e) {

        } finally {
            closeDB(db, null);
        }
    }

    /**
     * 修改名片
     **/
    public int updateCardByID(CardBean cardBean, String id) {
        int r = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Writes every column except _id, so a field left unset in the bean replaces the
            // stored value with whatever its getter returns.
            ContentValues cv = new ContentValues();
            cv.put("name", cardBean.getName());
            cv.put("modelId", cardBean.getModelId());
            cv.put("org", cardBean.getOrg());
            cv.put("weibo", cardBean.getWeibo());
            cv.put("position", cardBean.getPosition());
            cv.put("phoneNumber", cardBean.getPhoneNumber());
            cv.put("email", cardBean.getEmail());
            cv.put("address", cardBean.getAddress());
            cv.put("url", cardBean.getUrl());
            cv.put("im", cardBean.getIm());
            cv.put("codeImg", cardBean.getQrByte());// 图片变成byte[],二维码
            cv.put("headerImg", cardBean.getHeaderByte());// 图片变成byte[],头像
            cv.put("showDefault", cardBean.getIsDefault());
            cv.put("headId", cardBean.getHeadId());
            cv.put("share", cardBean.getShareNote());
            // _id is the primary key, so the count of rows changed is 1 when the id exists and 0
            // when it does not or an exception was caught.
            r = db.update("kuaipaicard", cv, "_id=?", new String[]{id});
        } catch (Exception e) {
        } finally {
            closeDB(db, null);
        }
        return r;
    }

    /**
     * 名片头像上传后，把头像id换成服务器回答的图片编号
     **/
    public void updateHeadId(String headId, String picId) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("headId", picId);
            // Matches on the old headId value rather than _id, so every card holding that value is
            // switched to picId; with none matching nothing changes.
            db.update("kuaipaicard", cv, "headId=?", new String[]{headId});
        } catch (Exception e) {
        } finally {
            closeDB(db, null);
        }
    }

    /**
     * 根据手机号码和模板ID查询是否有相同的名片
     **/
    public boolean checkSameCard(String moldId, String phone) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            // A card is a duplicate only when both modelId and phoneNumber match; for example
            // moldId "3" with phone "123" returns true if any row has modelId 3 and that phone
            // number.
            cursor = db.query("kuaipaicard", null, "modelId=? AND phoneNumber=?",
                    new String[]{moldId, phone}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Any exception is reported as no duplicate.
            return false;
        } finally {
            closeDB(db, cursor);
        }
    }

    /**
     * 根据ID查找名片
     **/
    public CardBean queryCardById(String id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        CardBean cardBean = null;
        try {
            db = this.getWritableDatabase();
            // _id is the primary key, so the query yields at most one row and only the first is
            // read.
            cursor = db.query("kuaipaicard", null, "_id=?", new String[]{id}, null, null, null);
            // When no row matches, moveToFirst leaves the cursor before the first row, the first
            // read below throws, and the catch returns the bean created just before with no fields
            // set; it is null only if the query itself failed.
            cursor.moveToFirst();
            cardBean = new CardBean();
            cardBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            cardBean.setModelId(cursor.getInt(cursor.getColumnIndex("modelId")));
            cardBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            cardBean.setOrg(cursor.getString(cursor.getColumnIndex("org")));
            cardBean.setWeibo(cursor.getString(cursor.getColumnIndex("weibo")));
            cardBean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
            cardBean.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
            cardBean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            cardBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            cardBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            cardBean.setIm(cursor.getString(cursor.getColumnIndex("im")));
            // The two image columns come back as raw byte arrays, or null when the stored value is
            // NULL.
            cardBean.setQrByte(cursor.getBlob(cursor.getColumnIndex("codeImg")));
            cardBean.setHeaderByte(cursor.getBlob(cursor.getColumnIndex("headerImg")));
            cardBean.setIsDefault(cursor.getInt(cursor.getColumnIndex("showDefault")));
            cardBean.setHeadId(cursor.getString(cursor.getColumnIndex("headId")));
            cardBean.setShareNote(cursor.getString(cursor.getColumnIndex("share")));
            return cardBean;
        } catch (Exception e) {
            return cardBean;
        } finally {
            closeDB(db, cursor);
        }
    }

    /**
     * 将所有默认名片更新为非默认
     **/
    public void updateAllCard() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Clears the flag on every row, not only on the current default; pair it with
            // updateDefaultCardById to move the default to one card.
            String sqlStr = "update kuaipaicard set showDefault='0'";
            db.execSQL(sqlStr);
        } catch (Exception e) {
        } finally {
            closeDB(db, null);
        }
    }

    /**
     * 根据ID更新名片为默认
     **/
    public void updateDefaultCardById(String id) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Sets the flag on one row without clearing the others, so called alone it can leave
            // two default cards.
            String sqlStr = "update kuaipaicard set showDefault='1' where _id = ?";
            db.execSQL(sqlStr, new Object[]{id});
        } catch (Exception e) {

        } finally {
            closeDB(db, null);
        }
    }

    /**
     * 查询默认名片
     **/
    public CardBean queryCardByDefault(String defaultNum) {
        CardBean cardBean = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            // defaultNum is matched against showDefault; passing "1" finds the card set by
            // updateDefaultCardById, passing "0" a card that is not the default.
            cursor = db.query("kuaipaicard", null, "showDefault=?", new String[]{defaultNum},
                    null, null, null);
            // With no match the bean stays null; with several matches, as after
            // updateDefaultCardById without updateAllCard, only the first row the cursor returns
            // is used, and no sort order is given.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                cardBean = new CardBean();
                cardBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                cardBean.setModelId(cursor.getInt(cursor.getColumnIndex("modelId")));
                cardBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                cardBean.setOrg(cursor.getString(cursor.getColumnIndex("org")));
                cardBean.setWeibo(cursor.getString(cursor.getColumnIndex("weibo")));
                cardBean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                cardBean.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                cardBean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                cardBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                cardBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                cardBean.setIm(cursor.getString(cursor.getColumnIndex("im")));
                cardBean.setQrByte(cursor.getBlob(cursor.getColumnIndex("codeImg")));
                cardBean.setHeaderByte(cursor.getBlob(cursor.getColumnIndex("headerImg")));
                cardBean.setIsDefault(cursor.getInt(cursor.getColumnIndex("showDefault")));
                cardBean.setHeadId(cursor.getString(cursor.getColumnIndex("headId")));
                cardBean.setShareNote(cursor.getString(cursor.getColumnIndex("share")));
            }
            return cardBean;
        } catch (Exception e) {
            return cardBean;
        } finally {
            closeDB(db, cursor);
        }
    }

    /**
     * 获取全部名片列表
     **/
    public List<CardBean> queryAllCard() {
        List<CardBean> cardList = new ArrayList<CardBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // Same reason as in insert: the shared file may lack this table until onCreate runs
            // here.
            onCreate(db);
            // Sorted by _id ascending, which follows insertion order because _id autoincrements.
            cursor = db.query("kuaipaicard", null, null, null, null, null, "_id");
            while (cursor.moveToNext()) {
                CardBean cardBean = new CardBean();
                cardBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                cardBean.setModelId(cursor.getInt(cursor.getColumnIndex("modelId")));
                cardBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                cardBean.setOrg(cursor.getString(cursor.getColumnIndex("org")));
                cardBean.setWeibo(cursor.getString(cursor.getColumnIndex("weibo")));
                cardBean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                cardBean.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                cardBean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                cardBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                cardBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                cardBean.setIm(cursor.getString(cursor.getColumnIndex("im")));
                cardBean.setQrByte(cursor.getBlob(cursor.getColumnIndex("codeImg")));
                cardBean.setHeaderByte(cursor.getBlob(cursor.getColumnIndex("headerImg")));
                cardBean.setIsDefault(cursor.getInt(cursor.getColumnIndex("showDefault")));
                cardBean.setHeadId(cursor.getString(cursor.getColumnIndex("headId")));
                cardBean.setShareNote(cursor.getString(cursor.getColumnIndex("share")));
                cardList.add(cardBean);
            }
            return cardList;
        } catch (Exception e) {
            // A failure midway returns the cards read so far rather than an empty list.
            return cardList;
        } finally {
            closeDB(db, cursor);
        }
    }

    /**
     * 关闭database和游标
     **/
    private void closeDB(SQLiteDatabase db, Cursor cursor) {
        // Closes the cursor before the database it came from; both checks let callers pass null or
        // an object that is already closed.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
