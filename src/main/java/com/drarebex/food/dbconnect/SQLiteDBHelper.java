/*
 * Opens info.db at schema version 5 and, when an older file is found, applies data and column
 * changes chosen by the old version number; onCreate creates nothing.
 */
package com.drarebex.food.dbconnect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteDBHelper extends SQLiteOpenHelper {
	private final Context context;
    private static final String DBNAME = "info.db";
    private static final int VERSION = 5;

    public SQLiteDBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
        this.context = context;
    }

    public void onCreate(SQLiteDatabase db) {
    }
    /**
     * 升级数据库
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	onCreate(db);
        // Sugars is copied into sodium before sugars is zeroed; swapping the two statements would
        // lose the value. Only rows whose Cag is 'cn' change.
        if(oldVersion<4){
            db.execSQL("update foods set sodium=sugars where Cag='cn'");
            db.execSQL("update foods set sugars=0 where Cag='cn'");
        }
        Log.e("test","oldVersion:"+oldVersion +",newVersion:"+newVersion);
        // Each block checks oldVersion on its own, so upgrading from 3 runs both blocks, while
        // upgrading from 4 only adds the two Records columns.
        if(oldVersion<5){
            db.execSQL("ALTER TABLE \"Records\"  ADD \"Food_Mess\" TEXT");
            db.execSQL("ALTER TABLE \"Records\"  ADD \"Food_UNIT\" TEXT");
        }
    }
}
