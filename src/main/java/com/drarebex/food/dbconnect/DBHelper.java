/*
 * Wraps an SQLiteDBHelper so each write method opens the writable database, runs one statement and
 * closes the database again in a finally block. The query methods leave the database open so the
 * returned Cursor can still be read. Callers therefore close the Cursor and then call close(),
 * which is what rawQuerySingle does. The List overload runs several statements inside one
 * transaction and reports failure as false instead of throwing.
 */
package com.drarebex.food.dbconnect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DBHelper {
	/**
	 * Every method in this class opens its database through this one helper, so close() ends
	 * access that any of them opened.
	 */
	private SQLiteDBHelper helper = null;

	public DBHelper(Context context) {
		this.helper = new SQLiteDBHelper(context);
	}

	/**
	 * 执行SQL语句
	 */
	public void execSQL(String sql) {
		// db stays null if getWritableDatabase throws, so the finally block closes only a database
		// that was actually opened.
		SQLiteDatabase db = null;
		try {
			db = this.helper.getWritableDatabase();
			db.execSQL(sql);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 新增
	 */
	public void insert(String tablename, ContentValues values) {
		SQLiteDatabase db = null;
		try {
			db = this.helper.getWritableDatabase();
			db.insert(tablename, null, values);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 更新
	 */
	public void update(String tablename, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
			db = this.helper.getWritableDatabase();
			db.update(tablename, values, whereClause, whereArgs);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 删除
	 */
	public void delete(String tablename, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
			db = this.helper.getWritableDatabase();
			db.delete(tablename, whereClause, whereArgs);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 查询
	 */
	public Cursor rawQuery(String sql) {
		SQLiteDatabase db = null;
		try {
			db = this.helper.getReadableDatabase();
		} catch (SQLException e) {
			throw e;
		}
		// The database is not closed here, because closing it would leave the returned Cursor
		// unreadable; the caller closes the Cursor and then calls close().
		return db.rawQuery(sql, null);
	}

	/**
	 * 查询, 值以参数传入
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// Like rawQuery(sql): the database stays open for the returned Cursor until close().
		return this.helper.getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	/**
	 * sum数据求和, 无结果时返回-1
	 */
	public float rawQuerySingle(String sql) {
		try {
			Cursor mCursor = rawQuery(sql);
			// The result stays -1 when the query returns no row; otherwise only the first column
			// of the first row is read, as with a SELECT SUM(...) query.
			float result = -1;

			if (mCursor.moveToNext()) {
				result = mCursor.getFloat(0);
			}
			mCursor.close();
			return result;
		} finally {
			// Runs even when the query throws, releasing the database that rawQuery left open.
			close();
		}
	}

	/**
	 * 执行事务
	 */
	public boolean execSQL(List<String> list) {
		SQLiteDatabase db = null;

		try {
			db = this.helper.getWritableDatabase();

			db.beginTransaction();

			for (String sql : list) {
				db.execSQL(sql);
			}

			// Without this mark, endTransaction rolls back every statement, which is how one
			// failing statement also undoes the earlier ones in the list.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// The finally block still runs before this return, ending the unmarked transaction so
			// nothing from the list is kept; an empty list commits nothing and returns true.
			return false;
		} finally {
			// db is still null when opening the database failed.
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

		return true;
	}

	/**
	 * Closes the database the helper holds open; call it once a Cursor from rawQuery is no longer
	 * needed.
	 */
	public void close() {
		this.helper.close();
	}
}
