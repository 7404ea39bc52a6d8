/*
 * Keeps Notes rows in SQLite, opening one DBHelper per call. Dates pass through df in both
 * directions, so the text that Update and Insert write is the text SetInfo parses back.
 * QueryByDate compares only the day part.
 */
package com.drarebex.food.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.drarebex.food.dbconnect.DBHelper;
import com.drarebex.food.entity.Notes;
import com.drarebex.food.util.MyMessageFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotesDAOImpl implements NotesDAO {
	/**
	 * SimpleDateFormat keeps internal state, so one instance of this DAO must not be used from
	 * several threads at once; Locale.ENGLISH keeps the digits ASCII.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
	@Override
	public void Update(Context context, Notes notes) {
		DBHelper dbHelper = new DBHelper(context);
		// sqlEscapeString quotes and escapes the message, while user id and date sit inside double
		// quotes in the template.
		dbHelper.execSQL(MyMessageFormat.format(
				"Update  Notes set [User_id]=\"{1}\",[Note_Date]=\"{2}\",[Note_Message]={3} where [Note_id]=\"{0}\"",
				String.valueOf(notes.getId()),
				String.valueOf(notes.getUserId()),
				notes.getNoteDate()==null?null:df.format(notes.getNoteDate()),
				DatabaseUtils.sqlEscapeString(String.valueOf(notes.getNoteMessage()))));
		dbHelper.close();
	}
	@Override
	public void Insert(Context context, Notes notes) {
		DBHelper dbHelper = new DBHelper(context);
		String format = MyMessageFormat.format(
				"Insert Into Notes([User_id],[Note_Date],[Note_Message]) values (\"{0}\",\"{1}\",{2});",
				String.valueOf(notes.getUserId()),
				notes.getNoteDate()==null?null:df.format(notes.getNoteDate()),
				DatabaseUtils.sqlEscapeString(String.valueOf(notes.getNoteMessage())));
		dbHelper.execSQL(format);
		// 从自增序列表中取回新插入记录的 id
		Cursor c = dbHelper.rawQuery("SELECT * from SQLITE_SEQUENCE; ");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// Same lookup as for devices: the Notes row of SQLITE_SEQUENCE holds the key just
			// assigned.
			if (c.getString(0).equals("Notes")) {
				notes.setId(c.getInt(1));
			}
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
		
	}
	@Override
	public void Delete(Context context, Notes notes) {
		DBHelper dbHelper = new DBHelper(context);
		dbHelper.execSQL(MyMessageFormat.format("delete from Notes where [Note_id]=\"{0}\"",notes.getId()));
		dbHelper.close();
	}
	@Override
	public Notes QueryByDate(Context context, Date date) {
		Notes notes = null;
		DBHelper dbHelper = new DBHelper(context);
		// date() drops the time on both sides, so a note saved at 09:15 matches a query for 21:40
		// of the same day. Only the first match is mapped, and null means none matched.
		Cursor c1 = dbHelper.rawQuery(MyMessageFormat.format("select * from Notes where date([Note_Date])=date(\"{0}\")",df.format(date)));
		if (c1.moveToFirst()) {
			notes = new Notes();
			SetInfo(notes, c1);
		}
		c1.close();
		dbHelper.close();
		return notes;
	}
	private void SetInfo(Notes notes, Cursor c1) {
		notes.setId(c1.getInt(c1.getColumnIndexOrThrow("Note_id")));
		notes.setUserId(c1.getInt(c1.getColumnIndexOrThrow("User_id")));
		try {			
			// A date that fails to parse is printed and leaves noteDate as a fresh Notes holds it;
			// the message is still read.
			notes.setNoteDate(df.parse(c1.getString(c1.getColumnIndexOrThrow("Note_Date"))));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		notes.setNoteMessage(c1.getString(c1.getColumnIndexOrThrow("Note_Message")));		
	}
	
}
