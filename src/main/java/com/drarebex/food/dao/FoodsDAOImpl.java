/*
 * Every read goes through Query, which binds the arguments, walks the cursor and maps each row
 * with SetFood. Every write builds its ContentValues with GetValues, which uses the same column
 * names SetFood reads, so a Food that is written and read back keeps its fields. Searches filter
 * by name with LIKE, and the user id limits custom foods to their owner. Insert gives the caller's
 * Food its new id, which Update, Delete and SetDeleMark then key on.
 */
package com.drarebex.food.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dbconnect.DBHelper;
import com.drarebex.food.entity.Food;

import java.util.ArrayList;
import java.util.List;

/**
 * Foods of the shipped database (Cag is the region code) and the users' custom foods (Zdy_Mode 1,
 * owned through Zdy_UserId). A custom food is deleted by setting its Dele_Mark, after which no list
 * shows it. Every method opens a new DBHelper and closes it before returning.
 */
public class FoodsDAOImpl implements FoodsDAO {

	/**
	 * Joining Records lists a food only once this user has a record of it. group by folds its many
	 * records into one row, and max(datetime(...)) ranks it by its latest record.
	 */
	@Override
	public List<Food> QueryLatelyall(Context context, int userId) {
		// Each food the user logged, once, the most recently logged first.
		return Query(context, "select Foods.* from Foods,Records where Foods.Food_Id=Records.Food_id and Records.User_id=? and Foods.Dele_Mark=0"
				+ " group by Foods.Food_Id order by max(datetime(Records.Record_Date)) desc", String.valueOf(userId));
	}

	@Override
	public List<Food> QueryZdyall(Context context, int userId) {
		// Only the user's own undeleted custom foods. There is no order by, so they come in table
		// order.
		return Query(context, "select * from Foods where Zdy_Mode=1 and Zdy_UserId=? and Dele_Mark=0", String.valueOf(userId));
	}

	/**
	 * matchStr arrives with each double quote doubled, as SearchFoodActivity prepares it for a
	 * quoted SQL literal; here it is bound as a parameter, so the doubling is undone.
	 */
	@Override
	public List<Food> QueryMatch(Context context, int userId, String matchStr) {
		// The wildcards on both sides match the text anywhere in the name, so "rice" becomes
		// "%rice%". Shipped foods of every region are returned, plus any food whose owner id is
		// this user.
		return Query(context, "select * from Foods where Food_Name like ? and Dele_Mark=0 and (Zdy_Mode=0 or Zdy_UserId=?)",
				"%" + matchStr.replace("\"\"", "\"") + "%", String.valueOf(userId));
	}

	/**
	 * Like QueryMatch, but only the regions whose MyApp flag is on, plus the user's own foods.
	 */
	@Override
	public List<Food> QueryMatchCountry(Context context, int userId, String matchStr) {
		List<String> args = new ArrayList<String>();
		args.add("%" + matchStr.replace("\"\"", "\"") + "%");
		args.add(String.valueOf(userId));
		// The in-list starts with a literal '' so it stays valid SQL even when no flag is on. One
		// placeholder is appended per enabled region, in step with args. With isUS and isFR on,
		// the list is in ('',?,?) and args is [pattern, userId, "us", "fr"].
		StringBuilder cags = new StringBuilder("''");
		// flags and codes are parallel arrays: flags[i] enables codes[i], so both must keep the
		// same order and length.
		boolean[] flags = {MyApp.isUS, MyApp.isUK, MyApp.isSD, MyApp.isDM, MyApp.isFR, MyApp.isCN, MyApp.isIT, MyApp.isRU};
		String[] codes = {"us", "uk", "sd", "dm", "fr", "cn", "it", "ru"};
		for (int i = 0; i < codes.length; i++) {
			if (flags[i]) {
				cags.append(",?");
				args.add(codes[i]);
			}
		}
		return Query(context, "select * from Foods where Food_Name like ? and Dele_Mark=0 and ((Zdy_Mode=1 and Zdy_UserId=?) or (Zdy_Mode=0 and Cag in ("
				+ cags + ")))", args.toArray(new String[0]));
	}

	/**
	 * On an empty result moveToFirst fails and isAfterLast is already true, so an empty list comes
	 * back.
	 */
	private List<Food> Query(Context context, String sql, String... args) {
		List<Food> list = new ArrayList<Food>();
		DBHelper dbHelper = new DBHelper(context);
		Cursor c = dbHelper.rawQuery(sql, args);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Food food = new Food();
			SetFood(food, c, context);
			list.add(food);
			c.moveToNext();
		}
		// Cursor and helper are both closed before returning, so callers get plain objects and no
		// open database.
		c.close();
		dbHelper.close();
		return list;
	}

	/**
	 * Reads the Foods columns by name, so it also serves a joined Records/Foods row.
	 */
	@Override
	public void SetFood(Food food, Cursor c1, Context context) {
		// getColumnIndexOrThrow throws if a column is missing, so the cursor must carry every
		// Foods column named here.
		food.setId(c1.getInt(c1.getColumnIndexOrThrow("Food_Id")));
		food.setUserId(c1.getInt(c1.getColumnIndexOrThrow("Zdy_UserId")));
		food.setZdyBrand(c1.getString(c1.getColumnIndexOrThrow("Zdy_Brand")));
		food.setZdyFoodPhoto(c1.getString(c1.getColumnIndexOrThrow("Zdy_FoodPhoto")));
		food.setZdyLabelPhoto(c1.getString(c1.getColumnIndexOrThrow("Zdy_LabelPhoto")));
		food.setZdyMode(c1.getInt(c1.getColumnIndexOrThrow("Zdy_Mode")));
		food.setDeleMark(c1.getInt(c1.getColumnIndexOrThrow("Dele_Mark")));
		food.setCag(c1.getString(c1.getColumnIndexOrThrow("Cag")));
		food.setCode(c1.getString(c1.getColumnIndexOrThrow("Code")));
		food.setFoodName(c1.getString(c1.getColumnIndexOrThrow("Food_Name")));
		food.setWater(c1.getFloat(c1.getColumnIndexOrThrow("Water")));
		food.setCalories(c1.getFloat(c1.getColumnIndexOrThrow("Calories")));
		food.setProtein(c1.getFloat(c1.getColumnIndexOrThrow("Protein")));
		food.setFats(c1.getFloat(c1.getColumnIndexOrThrow("Fats")));
		food.setCarbohydrate(c1.getFloat(c1.getColumnIndexOrThrow("Carbohydrate")));
		food.setFiber(c1.getFloat(c1.getColumnIndexOrThrow("Fiber")));
		// The lower-case names here and for sodium match the keys that GetValues writes.
		food.setSugars(c1.getFloat(c1.getColumnIndexOrThrow("sugars")));
		food.setCalcium(c1.getFloat(c1.getColumnIndexOrThrow("Calcium")));
		food.setIron(c1.getFloat(c1.getColumnIndexOrThrow("Iron")));
		food.setMagnesium(c1.getFloat(c1.getColumnIndexOrThrow("Magnesium")));
		food.setPhosphorus(c1.getFloat(c1.getColumnIndexOrThrow("Phosphorus")));
		food.setPotassium(c1.getFloat(c1.getColumnIndexOrThrow("Potassium")));
		food.setSodium(c1.getFloat(c1.getColumnIndexOrThrow("sodium")));
		food.setZinc(c1.getFloat(c1.getColumnIndexOrThrow("Zinc")));
		food.setVitaminC(c1.getFloat(c1.getColumnIndexOrThrow("VitaminC")));
		food.setVitaminB1(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB1")));
		food.setVitaminB2(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB2")));
		food.setVitaminB3(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB3")));
		food.setVitaminB6(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB6")));
		food.setVitaminB9(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB9")));
		food.setVitaminB12(c1.getFloat(c1.getColumnIndexOrThrow("VitaminB12")));
		food.setVitaminA(c1.getFloat(c1.getColumnIndexOrThrow("VitaminA")));
		food.setVitaminAIU(c1.getFloat(c1.getColumnIndexOrThrow("VitaminAIU")));
		food.setVitaminE(c1.getFloat(c1.getColumnIndexOrThrow("VitaminE")));
		food.setVitaminD(c1.getFloat(c1.getColumnIndexOrThrow("VitaminD")));
		food.setVitaminDIU(c1.getFloat(c1.getColumnIndexOrThrow("VitaminDIU")));
		food.setVitaminK(c1.getFloat(c1.getColumnIndexOrThrow("VitaminK")));
		food.setSaturatedFat(c1.getFloat(c1.getColumnIndexOrThrow("SaturatedFat")));
		food.setMonounsaturatedFat(c1.getFloat(c1.getColumnIndexOrThrow("MonounsaturatedFat")));
		food.setPolyunsaturatedFat(c1.getFloat(c1.getColumnIndexOrThrow("PolyunsaturatedFat")));
		food.setTransFat(c1.getFloat(c1.getColumnIndexOrThrow("TransFat")));
		food.setCholesterol(c1.getFloat(c1.getColumnIndexOrThrow("Cholesterol")));
		food.setCaffeine(c1.getFloat(c1.getColumnIndexOrThrow("Caffeine")));
	}

	@Override
	public void Insert(Context context, Food food) {
		DBHelper dbHelper = new DBHelper(context);
		// GetValues holds no Food_Id, so SQLite assigns the key.
		dbHelper.insert("Foods", GetValues(food));
		// 从自增序列表中取回新插入记录的 id
		Cursor c = dbHelper.rawQuery("SELECT * from SQLITE_SEQUENCE; ");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// Column 0 of SQLITE_SEQUENCE is the table name and column 1 its sequence value. Only
			// the Foods row is used; with none, the id stays unchanged.
			if (c.getString(0).equals("Foods")) {
				food.setId(c.getInt(1));
			}
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
	}

	@Override
	public void Update(Context context, Food food) {
		DBHelper dbHelper = new DBHelper(context);
		// Every column in GetValues is written, so the Food must hold all its current values, not
		// just the changed ones.
		dbHelper.update("Foods", GetValues(food), "[Food_Id]=?", new String[]{String.valueOf(food.getId())});
		dbHelper.close();
	}

	@Override
	public void Delete(Context context, Food food) {
		DBHelper dbHelper = new DBHelper(context);
		// Removes the row outright, unlike SetDeleMark, which keeps the row and hides it from
		// every list above.
		dbHelper.delete("Foods", "[Food_Id]=?", new String[]{String.valueOf(food.getId())});
		dbHelper.close();
	}

	@Override
	public void SetDeleMark(Context context, Food food) {
		// The object and the row are marked alike. Only Dele_Mark is written, so the other columns
		// keep their stored values.
		food.setDeleMark(1);
		ContentValues values = new ContentValues();
		values.put("Dele_Mark", 1);
		DBHelper dbHelper = new DBHelper(context);
		dbHelper.update("Foods", values, "[Food_Id]=?", new String[]{String.valueOf(food.getId())});
		dbHelper.close();
	}

	private ContentValues GetValues(Food f) {
		// Covers every column SetFood reads except Food_Id, which stays the row key.
		ContentValues v = new ContentValues();
		v.put("Zdy_UserId", f.getUserId());
		v.put("Zdy_Brand", f.getZdyBrand());
		v.put("Zdy_FoodPhoto", f.getZdyFoodPhoto());
		v.put("Zdy_LabelPhoto", f.getZdyLabelPhoto());
		v.put("Zdy_Mode", f.getZdyMode());
		v.put("Dele_Mark", f.getDeleMark());
		v.put("Cag", f.getCag());
		v.put("Code", f.getCode());
		v.put("Food_Name", f.getFoodName());
		v.put("Water", f.getWater());
		v.put("Calories", f.getCalories());
		v.put("Protein", f.getProtein());
		v.put("Fats", f.getFats());
		v.put("Carbohydrate", f.getCarbohydrate());
		v.put("Fiber", f.getFiber());
		v.put("sugars", f.getSugars());
		v.put("Calcium", f.getCalcium());
		v.put("Iron", f.getIron());
		v.put("Magnesium", f.getMagnesium());
		v.put("Phosphorus", f.getPhosphorus());
		v.put("Potassium", f.getPotassium());
		v.put("sodium", f.getSodium());
		v.put("Zinc", f.getZinc());
		v.put("VitaminC", f.getVitaminC());
		v.put("VitaminB1", f.getVitaminB1());
		v.put("VitaminB2", f.getVitaminB2());
		v.put("VitaminB3", f.getVitaminB3());
		v.put("VitaminB6", f.getVitaminB6());
		v.put("VitaminB9", f.getVitaminB9());
		v.put("VitaminB12", f.getVitaminB12());
		v.put("VitaminA", f.getVitaminA());
		v.put("VitaminAIU", f.getVitaminAIU());
		v.put("VitaminE", f.getVitaminE());
		v.put("VitaminD", f.getVitaminD());
		v.put("VitaminDIU", f.getVitaminDIU());
		v.put("VitaminK", f.getVitaminK());
		v.put("SaturatedFat", f.getSaturatedFat());
		v.put("MonounsaturatedFat", f.getMonounsaturatedFat());
		v.put("PolyunsaturatedFat", f.getPolyunsaturatedFat());
		v.put("TransFat", f.getTransFat());
		v.put("Cholesterol", f.getCholesterol());
		v.put("Caffeine", f.getCaffeine());
		return v;
	}
}
