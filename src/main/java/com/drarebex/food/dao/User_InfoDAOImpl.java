/*
 * Maps UserInfo objects to rows of Users. GetValues flattens the user, its CountHeight and
 * CountWeight parts and its Goals into one ContentValues, and SetInfo fills the same parts back
 * from a cursor row. The shared df formats Birthdate on write, while reading passes the text to
 * UserInfo.setBirthdate. getGoals, getCountHeight and getCountWeight must return objects, since
 * both directions call into them directly.
 */
package com.drarebex.food.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drarebex.food.dbconnect.DBHelper;
import com.drarebex.food.entity.Goals;
import com.drarebex.food.entity.UserInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Users and their goals live in one row of the Users table. Every method opens a new DBHelper and
 * closes it before returning, as Ble_DeviceDAOImpl does.
 */
public class User_InfoDAOImpl implements User_InfoDAO {
	/**
	 * Birthdate is stored as text in the pattern UserInfo.setBirthdate(String) parses.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

	@Override
	public List<UserInfo> queryAll(Context context) {
		// Every user, in table order; an empty table gives an empty list.
		List<UserInfo> list = new ArrayList<UserInfo>();
		DBHelper dbHelper = new DBHelper(context);
		// select * is needed because SetInfo reads every column by name and throws on a missing
		// one.
		Cursor c = dbHelper.rawQuery("select * from Users");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			UserInfo userInfo = new UserInfo();
			SetInfo(userInfo, c);
			list.add(userInfo);
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
		return list;
	}

	@Override
	public UserInfo queryById(Context context, int id) {
		UserInfo userInfo = null;
		DBHelper dbHelper = new DBHelper(context);
		// The id is bound as a parameter, and only the first matching row is read.
		Cursor c = dbHelper.rawQuery("select * from Users where [User_id]=?", new String[]{String.valueOf(id)});
		// null is returned when no row matches.
		if (c.moveToFirst()) {
			userInfo = new UserInfo();
			SetInfo(userInfo, c);
		}
		c.close();
		dbHelper.close();
		// Cursor and helper are closed whether or not a row matched.
		return userInfo;
	}

	@Override
	public void update(Context context, UserInfo userInfo) {
		DBHelper dbHelper = new DBHelper(context);
		// All columns, goals included, are rewritten from the object, keyed by its id.
		dbHelper.update("Users", GetValues(userInfo), "[User_id]=?", new String[]{String.valueOf(userInfo.getId())});
		dbHelper.close();
	}

	@Override
	public void insert(Context context, UserInfo userInfo) {
		DBHelper dbHelper = new DBHelper(context);
		// User_id is not among the values, so SQLite assigns it.
		dbHelper.insert("Users", GetValues(userInfo));
		// 从自增序列表中取回新插入记录的 id
		Cursor c = dbHelper.rawQuery("SELECT * from SQLITE_SEQUENCE; ");
		// If SQLITE_SEQUENCE has no Users row, the ids on the user and its goals stay unchanged.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			if (c.getString(0).equals("Users")) {
				userInfo.setId(c.getInt(1));
				// The goals get the same id because they are stored in the user's own row.
				userInfo.getGoals().setUserId(c.getInt(1));
			}
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
	}

	@Override
	public void deleteById(Context context, int id) {
		DBHelper dbHelper = new DBHelper(context);
		// The goals go with the row, since they share it.
		dbHelper.delete("Users", "[User_id]=?", new String[]{String.valueOf(id)});
		dbHelper.close();
	}

	/**
	 * Covers every column SetInfo reads except User_id, the row key.
	 */
	private ContentValues GetValues(UserInfo u) {
		ContentValues v = new ContentValues();
		v.put("Head_Icon", u.getHeadIcon());
		v.put("User_Name", u.getUserName());
		v.put("Password", u.getPassword());
		v.put("Lock", u.getLock());
		v.put("Height", u.getCountHeight().getHeight());
		v.put("Height_Cm", u.getCountHeight().getHeightCm());
		v.put("Height_Ft", u.getCountHeight().getHeightFt());
		v.put("Height_In", u.getCountHeight().getHeightIn());
		v.put("Weight_Kg", u.getCountWeight().getWeightKg());
		v.put("Weight_Lb", u.getCountWeight().getWeightLb());
		v.put("Weight_St", u.getCountWeight().getWeightSt());
		v.put("Weight_StLb", u.getCountWeight().getWeightStLb());
		v.put("Sex", u.getSex());
		// A null birthdate stays NULL. Otherwise, for example, 5 March 1990 at midnight is stored
		// as "1990-03-05 00:00:00".
		v.put("Birthdate", u.getBirthdate() == null ? null : df.format(u.getBirthdate()));
		v.put("Unit_Type", u.getUnitType());
		v.put("Sport_Mode", u.getSportmode());
		Goals g = u.getGoals();
		// The goal columns use the same nutrient names as the Foods table, including lower-case
		// sugars and sodium, and must match those SetInfo reads.
		v.put("Water", g.getWater());
		v.put("Calories", g.getCalories());
		v.put("Protein", g.getProtein());
		v.put("Fats", g.getFats());
		v.put("Carbohydrate", g.getCarbohydrate());
		v.put("Fiber", g.getFiber());
		v.put("sugars", g.getSugars());
		v.put("Calcium", g.getCalcium());
		v.put("Iron", g.getIron());
		v.put("Magnesium", g.getMagnesium());
		v.put("Phosphorus", g.getPhosphorus());
		v.put("Potassium", g.getPotassium());
		v.put("sodium", g.getSodium());
		v.put("Zinc", g.getZinc());
		v.put("VitaminC", g.getVitaminC());
		v.put("VitaminB1", g.getVitaminB1());
		v.put("VitaminB2", g.getVitaminB2());
		v.put("VitaminB3", g.getVitaminB3());
		v.put("VitaminB6", g.getVitaminB6());
		v.put("VitaminB9", g.getVitaminB9());
		v.put("VitaminB12", g.getVitaminB12());
		v.put("VitaminA", g.getVitaminA());
		v.put("VitaminAIU", g.getVitaminAIU());
		v.put("VitaminE", g.getVitaminE());
		v.put("VitaminD", g.getVitaminD());
		v.put("VitaminDIU", g.getVitaminDIU());
		v.put("VitaminK", g.getVitaminK());
		v.put("SaturatedFat", g.getSaturatedFat());
		v.put("MonounsaturatedFat", g.getMonounsaturatedFat());
		v.put("PolyunsaturatedFat", g.getPolyunsaturatedFat());
		v.put("TransFat", g.getTransFat());
		v.put("Cholesterol", g.getCholesterol());
		v.put("Caffeine", g.getCaffeine());
		return v;
	}

	/**
	 * Columns are read by name, as in Ble_DeviceDAOImpl.
	 */
	private void SetInfo(UserInfo u, Cursor c1) {
		u.setId(c1.getInt(c1.getColumnIndexOrThrow("User_id")));
		u.setHeadIcon(c1.getString(c1.getColumnIndexOrThrow("Head_Icon")));
		u.setUserName(c1.getString(c1.getColumnIndexOrThrow("User_Name")));
		u.setPassword(c1.getString(c1.getColumnIndexOrThrow("Password")));
		u.setLock(c1.getInt(c1.getColumnIndexOrThrow("Lock")));
		u.getCountHeight().setHeight(c1.getInt(c1.getColumnIndexOrThrow("Height")));
		u.getCountHeight().setHeightCm(c1.getInt(c1.getColumnIndexOrThrow("Height_Cm")));
		u.getCountHeight().setHeightFt(c1.getInt(c1.getColumnIndexOrThrow("Height_Ft")));
		u.getCountHeight().setHeightIn(c1.getInt(c1.getColumnIndexOrThrow("Height_In")));
		u.getCountWeight().setWeightKg(c1.getInt(c1.getColumnIndexOrThrow("Weight_Kg")));
		u.getCountWeight().setWeightLb(c1.getInt(c1.getColumnIndexOrThrow("Weight_Lb")));
		u.getCountWeight().setWeightSt(c1.getInt(c1.getColumnIndexOrThrow("Weight_St")));
		u.getCountWeight().setWeightStLb(c1.getFloat(c1.getColumnIndexOrThrow("Weight_StLb")));
		u.setSex(c1.getInt(c1.getColumnIndexOrThrow("Sex")));
		String birthdate = c1.getString(c1.getColumnIndexOrThrow("Birthdate"));
		// A NULL column leaves the birthdate unset. Text that fails to parse is only logged, and
		// the rest of the row is still read.
		if (birthdate != null) {
			try {
				u.setBirthdate(birthdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		u.setUnitType(c1.getInt(c1.getColumnIndexOrThrow("Unit_Type")));
		u.setSportmode(c1.getInt(c1.getColumnIndexOrThrow("Sport_Mode")));
		Goals g = u.getGoals();
		// The goals have no id column of their own, so they take the user's id.
		g.setUserId(u.getId());
		g.setWater(c1.getFloat(c1.getColumnIndexOrThrow("Water")));
		g.setCalories(c1.getFloat(c1.getColumnIndexOrThrow("Calories")));
		g.setProtein(c1.getFloat(c1.getColumnIndexOrThrow("Protein")));
		g.setFats(c1.getFloat(c1.getColumnIndexOrThrow("Fats")));
		g.setCarbohydrate(c1.getFloat(c1.getColumnIndexOrThrow("Carbohydrate")));
		g.setFiber(c1.getFloat(c1.getColumnIndexOrThrow("Fiber")));
		g.setSugars(c1.getFloat(c1.getColumnIndexOrThrow("sugars")));
		g.setCalcium(c1.getFloat(c1.getColumnIndexOrThrow("Calcium")));
		g.setIron(c1.getFloat(c1.getColumnIndexOrThrow("Iron")));
		g.setMagnesium(c1.getFloat(c1.getColumnIndexOrThrow("Magnesium")));
		g.setPhosphorus(c1.getFloat(c1.getColumnIndexOrThrow("Phosphorus")));
		g.setPotassium(c1.getFloat(c1.getColumnIndexOrThrow("Potassium")));
		g.setSodium(c1.getFloat(c1.getColumnIndexOrThrow("sodium")));
		g.setZinc(c1.getFloat(c1.getColumnIndexOrThrow("Zinc")));
		g.setVitaminC(c1.getFloat(c1.getColumnIndexOrThrow("VitaminC")));
		g.setVitaminB1(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB1")));
		g.setVitaminB2(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB2")));
		g.setVitaminB3(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB3")));
		g.setVitaminB6(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB6")));
		g.setVitaminB9(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB9")));
		g.setVitaminB12(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB12")));
		g.setVitaminA(c1.getFloat(c1.getColumnIndexOrThrow("VitaminA")));
		g.setVitaminAIU(c1.getFloat(c1.getColumnIndexOrThrow("VitaminAIU")));
		g.setVitaminE(c1.getFloat(c1.getColumnIndexOrThrow("VitaminE")));
		g.setVitaminD(c1.getFloat(c1.getColumnIndexOrThrow("VitaminD")));
		g.setVitaminDIU(c1.getFloat(c1.getColumnIndexOrThrow("VitaminDIU")));
		g.setVitaminK(c1.getFloat(c1.getColumnIndexOrThrow("VitaminK")));
		g.setSaturatedFat(c1.getFloat(c1.getColumnIndexOrThrow("SaturatedFat")));
		g.setMonounsaturatedFat(c1.getFloat(c1.getColumnIndexOrThrow("MonounsaturatedFat")));
		g.setPolyunsaturatedFat(c1.getFloat(c1.getColumnIndexOrThrow("PolyunsaturatedFat")));
		g.setTransFat(c1.getFloat(c1.getColumnIndexOrThrow("TransFat")));
		g.setCholesterol(c1.getFloat(c1.getColumnIndexOrThrow("Cholesterol")));
		g.setCaffeine(c1.getFloat(c1.getColumnIndexOrThrow("Caffeine")));
	}
}
