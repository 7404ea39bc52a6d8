/*
 * Maps one row of an aggregate record query onto a UserRecordSum through the private SetInfo,
 * parsing the date with the shared df.
 */
package com.drarebex.food.dao;

import android.database.Cursor;

import com.drarebex.food.entity.UserRecordSum;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class User_RecordSumDAOImpl implements User_RecordSumDAO {
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

	private void SetInfo(UserRecordSum userRecordSum, Cursor c1) {
		// Column 4 holds the date; when it is null the method returns before any setter, so the
		// object keeps its defaults.
		if (c1.getString(4) == null) { return; }
		userRecordSum.setCountNum(c1.getInt(c1.getColumnIndexOrThrow("countNum")));
		userRecordSum.setSignhour(c1.getInt(c1.getColumnIndexOrThrow("signhour")));
		userRecordSum.setSignmonth(c1.getInt(c1.getColumnIndexOrThrow("signmonth")));
		userRecordSum.setUser_id(c1.getInt(c1.getColumnIndexOrThrow("user_id")));
		try {
			userRecordSum.setSign_date(df.parse(c1.getString(4)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The sums are read by position, 5 to 11 after the date, while the first four fields are
		// found by name, so the query must keep this column order.
		userRecordSum.setKcalSum(c1.getFloat(5));
		userRecordSum.setSodiumSum(c1.getFloat(6));
		userRecordSum.setFatSum(c1.getFloat(7));
		userRecordSum.setProteinSum(c1.getFloat(8));
		userRecordSum.setCarbohydrateSum(c1.getFloat(9));
		userRecordSum.setCholesterolSum(c1.getFloat(10));
		userRecordSum.setFibreSum(c1.getFloat(11));
		
	}
}
