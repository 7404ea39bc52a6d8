/*
 * Reads and writes rows of the SQLite Devices table as BleDevice objects. Each method opens its
 * own DBHelper, runs one statement or query, then closes the cursor and helper, so no connection
 * outlives a call. Rows become objects through SetInfo, and insert writes the new key back into
 * the object it was given.
 */
package com.drarebex.food.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.drarebex.food.dbconnect.DBHelper;
import com.drarebex.food.entity.BleDevice;
import com.drarebex.food.util.MyMessageFormat;

import java.util.ArrayList;
import java.util.List;

public class Ble_DeviceDAOImpl implements Ble_DeviceDAO {

	@Override
	public List<BleDevice> queryAll(Context context) {
		List<BleDevice> list = new ArrayList<BleDevice>();
		DBHelper dbHelper = new DBHelper(context);
		Cursor c = dbHelper.rawQuery("select * from Devices");
		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			BleDevice ble = new BleDevice();
			SetInfo(ble,c);
			list.add(ble);
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
		return list;
	}

	@Override
	public List<BleDevice> queryByType(Context context, int deviceType) {
		List<BleDevice> list = new ArrayList<BleDevice>();
		DBHelper dbHelper = new DBHelper(context);
		Cursor c = dbHelper.rawQuery(MyMessageFormat.format("select * from Devices where [Device_Type]=\"{0}\"",deviceType));
		c.moveToFirst();
		while (!c.isAfterLast()) {
			BleDevice ble = new BleDevice();
			SetInfo(ble,c);
			list.add(ble);
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
		return list;
	}

	@Override
	public BleDevice queryById(Context context, int id) {
		BleDevice ble = null;
		DBHelper dbHelper = new DBHelper(context);
		Cursor c = dbHelper.rawQuery(MyMessageFormat.format("select * from Devices where [Device_id]=\"{0}\"",id));
		// Returns null when no row has this id; otherwise only the first row is mapped.
		if (c.moveToFirst()) {
			ble = new BleDevice();
			SetInfo(ble,c);
		}
		c.close();
		dbHelper.close();

		return ble;
	}

	@Override
	public void update(Context context, BleDevice bleDevice) {
		DBHelper dbHelper = new DBHelper(context);
		// sqlEscapeString wraps name and address in single quotes and doubles any quotes inside,
		// so their placeholders carry no quotes; String.valueOf stores a null name as the text
		// null.
		dbHelper.execSQL(MyMessageFormat.format(
				"Update  Devices set [Device_Name]={1},[Device_Address]={2}," +
				"[Device_Type]=\"{3}\"where [Device_id]=\"{0}\"",
				bleDevice.getId(),
				DatabaseUtils.sqlEscapeString(String.valueOf(bleDevice.getDeviceName())),
				DatabaseUtils.sqlEscapeString(String.valueOf(bleDevice.getDeviceAddress())),
				bleDevice.getDeviceType()));
		dbHelper.close();

	}

	@Override
	public void insert(Context context, BleDevice bleDevice) {
		DBHelper dbHelper = new DBHelper(context);
		dbHelper.execSQL(MyMessageFormat.format(
				"Insert Into Devices([Device_Name],[Device_Address],[Device_Type]) values ({0},{1},\"{2}\");",
				DatabaseUtils.sqlEscapeString(String.valueOf(bleDevice.getDeviceName())),
				DatabaseUtils.sqlEscapeString(String.valueOf(bleDevice.getDeviceAddress())),
				bleDevice.getDeviceType()));
		// 从自增序列表中取回新插入记录的 id
		Cursor c = dbHelper.rawQuery("SELECT * from SQLITE_SEQUENCE; ");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// SQLITE_SEQUENCE holds one row per autoincrement table, with the name in column 0 and
			// the largest key issued in column 1. The Devices row gives the key just inserted,
			// provided no other insert into that table runs in between; with no match the id stays
			// unchanged.
			if(c.getString(0).equals("Devices")){
				bleDevice.setId(c.getInt(1));
			}
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
	}

	@Override
	public void deleteAll(Context context) {
		DBHelper dbHelper = new DBHelper(context);
		// SQLite keeps the sequence after a delete, so later ids continue from the old maximum.
		dbHelper.execSQL("delete from Devices");
		dbHelper.close();
	}

	@Override
	public void deleteById(Context context, int id) {
		DBHelper dbHelper = new DBHelper(context);
		dbHelper.execSQL(MyMessageFormat.format("delete from Devices where [Device_id]=\"{0}\"",id));
		dbHelper.close();
	}
	
	private void SetInfo(BleDevice ble, Cursor c1) {
		// Reads the row the cursor is on; getColumnIndexOrThrow throws IllegalArgumentException if
		// a column is missing.
		ble.setId(c1.getInt(c1.getColumnIndexOrThrow("Device_id")));
		ble.setDeviceName(c1.getString(c1.getColumnIndexOrThrow("Device_Name")));
		ble.setDeviceAddress(c1.getString(c1.getColumnIndexOrThrow("Device_Address")));
		ble.setDeviceType(c1.getInt(c1.getColumnIndexOrThrow("Device_Type")));
	}
	
}
