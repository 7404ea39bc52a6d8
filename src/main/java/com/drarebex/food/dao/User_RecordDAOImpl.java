/*
 * Reads and writes diet records in the Records table of a SQLite database opened through DBHelper,
 * joining each record to its Foods row. Each query fills a SQL template through MyMessageFormat,
 * walks the cursor and turns every row into a Record with SetInfo, which also fills the nested
 * Food through FoodsDAO. The summary queries then fold those records in memory into UserRecordSum
 * totals keyed by day, clock hour or month, and sort the totals with ComparatorRecord. Each method
 * opens its own DBHelper and closes it before returning normally. Dates are stored as text in the
 * pattern of df, and SetInfo uses the same pattern to parse them back.
 */
package com.drarebex.food.dao;

import android.content.Context;
import android.database.Cursor;

import com.drarebex.food.dbconnect.DBHelper;
import com.drarebex.food.entity.ComparatorRecord;
import com.drarebex.food.entity.Food;
import com.drarebex.food.entity.Record;
import com.drarebex.food.entity.UserRecordSum;
import com.drarebex.food.util.MyMessageFormat;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class User_RecordDAOImpl implements User_RecordDAO 
{

	/**
	 * insert and update write Record_Date text with this pattern, and SetInfo parses it with the
	 * same pattern, so changing it would stop rows that are already saved from being read back.
	 * Queries also use it to pass a Date into SQL, where SQLite's date() keeps only the yyyy-MM-dd
	 * part.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
	
	
	
	/**
	 * Returns every record of the user on the calendar day of signDate, each with its food. The
	 * time part of signDate does not matter because both sides of the comparison go through
	 * date(). For example, a signDate at 18:40 still matches a record stored at 07:15 on the same
	 * day.
	 */
	@Override
	public List<Record> queryBySignDate(Context context,Date signDate ,int userId) {
		List<Record> list = new ArrayList<Record>();
		// A new helper is opened for each call and closed after the cursor, so no database state
		// is kept between calls.
		DBHelper helper = new DBHelper(context);
		// userId and the formatted date are placed directly into the SQL text as double-quoted
		// values.
		String sql = MyMessageFormat.format("Select Records.*,Foods.* from Records,Foods where Foods.Food_Id=Records.Food_Id  and  Records.[User_Id]=\"{0}\"  and date(Record_Date)=date(\"{1}\")", userId,df.format(signDate));
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
		// runs and an empty list is returned.
		while (!cursor.isAfterLast())
		{
			Record entity = new Record();
			// SetInfo reads Foods columns as well as Records columns, which is why the query
			// selects from both tables of the join.
			SetInfo(entity, cursor,context);
			list.add(entity);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		return list;
	}
	/**
	 * Returns one Record for each calendar day on which the user has any entry, which gives
	 * callers the list of days that have records. The inner query orders records by time before
	 * the grouping. The columns of each returned row come from one of that day's records.
	 */
	@Override
	public List<Record> querySignDateByUser(Context context,int userId) {
		List<Record> list = new ArrayList<Record>();
		DBHelper helper = new DBHelper(context);
		String sql= MyMessageFormat.format("Select Records.*,Foods.* from (select * From Records order by datetime(Record_Date))as Records ,Foods where Foods.food_id=Records.food_id  and  Records.[user_id]=\"{0}\"  group by date(Record_Date)", userId);
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Record entity = new Record();
			SetInfo(entity, cursor, context);
			list.add(entity);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		return list;
	}
	/**
	 * Returns all of the user's records with their foods, in whatever order SQLite returns the
	 * join. No date filter or grouping is applied.
	 */
	@Override
	public List<Record> queryAllByUserId(Context context,int userId)
	{
		List<Record> list = new ArrayList<Record>();
		DBHelper helper = new DBHelper(context);
		String sql= MyMessageFormat.format("select Foods.*,Records.* from Records,Foods where Foods.food_id=Records.food_id  and  records.[user_id]=\"{0}\"", userId);
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Record entity = new Record();
			SetInfo(entity, cursor, context);
			list.add(entity);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		return list;
	}

	/**
	 * Applies the same one-day filter as queryBySignDate and returns the individual records of
	 * that day rather than totals.
	 */
	@Override
	public List<Record> querySumBySignDate(Context context,Date signDate,int userId) 
	{
		List<Record> signDateList = new ArrayList<Record>();
		DBHelper helper = new DBHelper(context);
		String sql= MyMessageFormat.format("Select Records.*,Foods.* from Records,Foods where Foods.food_id=Records.food_id and Records.user_id=\"{0}\" and date([Record_Date])=date(\"{1}\")",userId, df.format(signDate));
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Record sign = new Record();
			SetInfo(sign, cursor,context);
			signDateList.add(sign);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		return signDateList;
	}
	/**
	 * Builds one UserRecordSum for each calendar day from every record of the user. All records
	 * are loaded and the database is closed before any grouping happens. The grouping is done in
	 * memory by the yyyy-MM-dd text of each date. The first record of a day creates the entry and
	 * sets its hour, month, user and date. Later records of that day only add to the count and to
	 * the nutrient totals.
	 */
	@Override
	public List<UserRecordSum> queryByUserId(Context context,int userId) {
		List<Record> records = new ArrayList<Record>();
		DBHelper helper = new DBHelper(context);
		String sql = MyMessageFormat.format("Select Records.*, foods.* from Records,Foods where Foods.food_id=Records.food_id  and records.user_id=\"{0}\"", userId);
		//得到要查询的sql语句
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Record entity = new Record();
			SetInfo(entity, cursor, context);
			records.add(entity);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		// The day key is formatted in the device's default time zone, which is the same zone df
		// used to parse Record_Date.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		HashMap<String,UserRecordSum> map = new HashMap<String,UserRecordSum>();
		for (Record signEntity : records)
		{
			// A null lookup means this is the first record seen for that day.
			UserRecordSum recordSum = map.get(df1.format(signEntity.getRecordDate()));
			//如果map中有相同的日期则循环累加
			if (recordSum== null)
			{
				recordSum = new UserRecordSum();
				recordSum.setCountNum(1);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTime(signEntity.getRecordDate());
				// The hour is rebuilt from the 12-hour fields. In the afternoon HOUR runs from 1
				// to 11 and 12 is added, so 15:10 reads as PM and 3 and gives 15. Only the first
				// record of a group sets the hour.
				int hour =0;
				if(mCalendar.get(Calendar.AM_PM)==Calendar.AM){
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =mCalendar.get(Calendar.HOUR);
					}
				}else{
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =12+mCalendar.get(Calendar.HOUR);
					}
				}
				recordSum.setSignhour(hour);
				recordSum.setSignmonth(mCalendar.get(Calendar.MONTH)+1);//getMonth()得到后要加1
				recordSum.setUser_id(signEntity.getUserId());
				// sign_date holds the full timestamp of the group's first record, not the start of
				// the day.
				recordSum.setSign_date(signEntity.getRecordDate());
				// Nutrient amounts in Food are taken per 100 g and scaled by the grams eaten. For
				// example 150 g of a food with 52 kcal per 100 g gives 150*52/100 = 78. Kcal,
				// sodium and cholesterol are rounded half-up to whole numbers. Fat, protein,
				// carbohydrate and fibre keep one decimal.
				recordSum.setKcalSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				// put and get use the same formatted key, so the pattern of df1 alone decides how
				// records are grouped.
				map.put(df1.format(signEntity.getRecordDate()), recordSum);
			}else{
				recordSum = map.get(df1.format(signEntity.getRecordDate()));
				// Each record's share is rounded before it is added. Two records of 10 g of a food
				// with 5 kcal per 100 g each give 0.5, which rounds up to 1, so the day shows 2
				// kcal although the unrounded total is 1.
				recordSum.setCountNum(recordSum.getCountNum()+1);
				recordSum.setKcalSum(recordSum.getKcalSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(recordSum.getSodiumSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(recordSum.getFatSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(recordSum.getProteinSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(recordSum.getCarbohydrateSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(recordSum.getCholesterolSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(recordSum.getFibreSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
		}

		// HashMap iteration order is arbitrary, so the list only gets a defined order from the
		// sort with ComparatorRecord.
		List<UserRecordSum> sum = new ArrayList<UserRecordSum>();
		for(String key : map.keySet()){  //遍历map      
		   sum.add(map.get(key));  
		} 
		Collections.sort(sum, new ComparatorRecord());
		return sum;
	}
	/**
	 * Totals the records of one day for each clock hour. The date argument is text placed into the
	 * SQL after its double quotes are escaped. Any text that SQLite's date() accepts, such as
	 * yyyy-MM-dd, selects that day. Text that date() cannot parse gives NULL, and then no row
	 * matches.
	 */
	@Override
	public List<UserRecordSum> queryTimeBySignDate(Context context,String date,int userId) {
		
		List<Record> records = new ArrayList<Record>();
		DBHelper helper = new DBHelper(context);
		String sql = MyMessageFormat.format("Select Records.*, foods.* from Records,Foods where Foods.food_id=Records.food_id  and records.user_id=\"{0}\" and date([Record_Date])=date(\"{1}\")", userId,escape(date));
		//得到要查询的sql语句
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Record entity = new Record();
			SetInfo(entity, cursor,context);
			records.add(entity);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		// Grouping is per clock hour within the day, key "yyyy-MM-dd HH" with HH from 00 to 23,
		// and the hour set below is that same 0 to 23, distinct per group.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH",Locale.ENGLISH);
		HashMap<String,UserRecordSum> map = new HashMap<String,UserRecordSum>();
		for (Record signEntity : records)
		{
			// Records at 09:05 and 09:50 share the key for hour 09 and fold into one entry, while
			// a record at 10:00 starts another.
			UserRecordSum recordSum = map.get(df1.format(signEntity.getRecordDate()));
			//如果map中有相同的日期则循环累加
			if (recordSum== null)
			{
				recordSum = new UserRecordSum();
				recordSum.setCountNum(1);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTime(signEntity.getRecordDate());
				int hour =0;
				if(mCalendar.get(Calendar.AM_PM)==Calendar.AM){
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =0;
					}else{
						hour =mCalendar.get(Calendar.HOUR);
					}
				}else{
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =12+mCalendar.get(Calendar.HOUR);
					}
				}
				recordSum.setSignhour(hour);
				recordSum.setSignmonth(mCalendar.get(Calendar.MONTH)+1);//getMonth()得到后要加1
				recordSum.setUser_id(signEntity.getUserId());
				// As in the daily version, sign_date is the exact time of the first record that
				// fell into this hour.
				recordSum.setSign_date(signEntity.getRecordDate());
				recordSum.setKcalSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				map.put(df1.format(signEntity.getRecordDate()), recordSum);
			}else{
				recordSum = map.get(df1.format(signEntity.getRecordDate()));
				recordSum.setCountNum(recordSum.getCountNum()+1);
				recordSum.setKcalSum(recordSum.getKcalSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(recordSum.getSodiumSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(recordSum.getFatSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(recordSum.getProteinSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(recordSum.getCarbohydrateSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(recordSum.getCholesterolSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(recordSum.getFibreSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
		}

		List<UserRecordSum> sum = new ArrayList<UserRecordSum>();
		for(String key : map.keySet()){  //遍历map      
		   sum.add(map.get(key));  
		} 
		// The hourly entries are sorted with the same comparator as the daily totals.
		Collections.sort(sum, new ComparatorRecord());
		return sum;
	
	}
	/**
	 * Returns daily totals over seven calendar days that end today. The range goes back 6 days and
	 * includes both ends, so when today is the 10th it runs from the 4th to the 10th. Calendar.add
	 * rolls over month and year boundaries, so the window is still seven days long at the start of
	 * a month.
	 */
	@Override
	public List<UserRecordSum> queryRecentlyWeek(Context context,int userId) {
		
		//当前日期
		Calendar now = Calendar.getInstance(); 
		//取前7天日期
		Calendar beforeDate = Calendar.getInstance();   
		beforeDate.add(Calendar.DAY_OF_MONTH,-6);
		//最近一周的开始日期
		String startDate = beforeDate.get(Calendar.YEAR)+"-"+String.format(Locale.ENGLISH, "%02d", beforeDate.get(Calendar.MONTH)+1)+"-"+String.format(Locale.ENGLISH, "%02d", beforeDate.get(Calendar.DAY_OF_MONTH));
		//结束日期
		String endDate = now.get(Calendar.YEAR)+"-"+String.format(Locale.ENGLISH, "%02d",now.get(Calendar.MONTH)+1)+"-"+String.format(Locale.ENGLISH, "%02d", now.get(Calendar.DAY_OF_MONTH));

		//存放记录条目
		List<Record> records = new ArrayList<Record>();
		DBHelper helper = new DBHelper(context);
		// The start and end strings are zero padded to yyyy-MM-dd because SQLite's date() accepts
		// only two-digit months and days. An unpadded single-digit month would make date() return
		// NULL and match nothing. The comparison uses >= and <=, so records on both end days are
		// included.
		String sql = MyMessageFormat.format("Select Records.*, foods.* from Records,Foods where Foods.food_id=Records.food_id  and records.user_id=\"{0}\" and date([Record_Date])>=date(\"{1}\") and date([Record_Date])<=date(\"{2}\")", userId,startDate,endDate);
		//得到要查询的sql语句
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Record entity = new Record();
			SetInfo(entity, cursor, context);
			records.add(entity);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		// The keys are whole days, so at most seven entries come back, one for each day that has
		// records.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
		HashMap<String,UserRecordSum> map = new HashMap<String,UserRecordSum>();
		for (Record signEntity : records)
		{
			UserRecordSum recordSum = map.get(df1.format(signEntity.getRecordDate()));
			//如果map中有相同的日期则循环累加
			if (recordSum== null)
			{
				recordSum = new UserRecordSum();
				recordSum.setCountNum(1);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTime(signEntity.getRecordDate());
				int hour =0;
				if(mCalendar.get(Calendar.AM_PM)==Calendar.AM){
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =mCalendar.get(Calendar.HOUR);
					}
				}else{
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =12+mCalendar.get(Calendar.HOUR);
					}
				}
				recordSum.setSignhour(hour);
				recordSum.setSignmonth(mCalendar.get(Calendar.MONTH)+1);//getMonth()得到后要加1
				recordSum.setUser_id(signEntity.getUserId());
				recordSum.setSign_date(signEntity.getRecordDate());
				recordSum.setKcalSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				map.put(df1.format(signEntity.getRecordDate()), recordSum);
			}else{
				recordSum = map.get(df1.format(signEntity.getRecordDate()));
				recordSum.setCountNum(recordSum.getCountNum()+1);
				recordSum.setKcalSum(recordSum.getKcalSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(recordSum.getSodiumSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(recordSum.getFatSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(recordSum.getProteinSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(recordSum.getCarbohydrateSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(recordSum.getCholesterolSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(recordSum.getFibreSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
		}

		List<UserRecordSum> sum = new ArrayList<UserRecordSum>();
		for(String key : map.keySet()){  //遍历map      
		   sum.add(map.get(key));  
		} 
		Collections.sort(sum, new ComparatorRecord());
		return sum;
	
	
	}
	

	/**
	 * Works like queryRecentlyWeek, but the window starts 28 days back, so it spans 29 calendar
	 * days including today. When today is the 30th of a 31-day month, the window starts on the 2nd
	 * of that month.
	 */
	@Override
	public List<UserRecordSum> queryRecentlyMonth(Context context,int userId) {

		//当前日期
		Calendar now = Calendar.getInstance(); 
		//取前28天日期
		Calendar beforeDate = Calendar.getInstance();   
		beforeDate.add(Calendar.DAY_OF_MONTH,-28);
		//最近一个月的开始日期
		String startDate = beforeDate.get(Calendar.YEAR)+"-"+String.format(Locale.ENGLISH, "%02d", beforeDate.get(Calendar.MONTH)+1)+"-"+String.format(Locale.ENGLISH, "%02d",beforeDate.get(Calendar.DAY_OF_MONTH));
		//结束日期
		String endDate = now.get(Calendar.YEAR)+"-"+String.format(Locale.ENGLISH,"%02d",now.get(Calendar.MONTH)+1)+"-"+String.format(Locale.ENGLISH, "%02d",now.get(Calendar.DAY_OF_MONTH));

		//存放记录条目
		List<Record> records = new ArrayList<Record>();
		DBHelper helper = new DBHelper(context);
		// Uses the same inclusive, zero-padded date range as the weekly query, only with the
		// earlier start.
		String sql = MyMessageFormat.format("Select Records.*, foods.* from Records,Foods where Foods.food_id=Records.food_id  and records.user_id=\"{0}\" and date([Record_Date])>=date(\"{1}\") and date([Record_Date])<=date(\"{2}\")", userId,startDate,endDate);
		//得到要查询的sql语句
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Record entity = new Record();
			SetInfo(entity, cursor, context);
			records.add(entity);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		// The grouping is by day again, so up to 29 entries can come back.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
		HashMap<String,UserRecordSum> map = new HashMap<String,UserRecordSum>();
		for (Record signEntity : records)
		{
			UserRecordSum recordSum = map.get(df1.format(signEntity.getRecordDate()));
			//如果map中有相同的日期则循环累加
			if (recordSum== null)
			{
				recordSum = new UserRecordSum();
				recordSum.setCountNum(1);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTime(signEntity.getRecordDate());
				int hour =0;
				if(mCalendar.get(Calendar.AM_PM)==Calendar.AM){
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =mCalendar.get(Calendar.HOUR);
					}
				}else{
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =12+mCalendar.get(Calendar.HOUR);
					}
				}
				recordSum.setSignhour(hour);
				recordSum.setSignmonth(mCalendar.get(Calendar.MONTH)+1);//getMonth()得到后要加1
				recordSum.setUser_id(signEntity.getUserId());
				recordSum.setSign_date(signEntity.getRecordDate());
				recordSum.setKcalSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				map.put(df1.format(signEntity.getRecordDate()), recordSum);
			}else{
				recordSum = map.get(df1.format(signEntity.getRecordDate()));
				recordSum.setCountNum(recordSum.getCountNum()+1);
				recordSum.setKcalSum(recordSum.getKcalSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(recordSum.getSodiumSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(recordSum.getFatSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(recordSum.getProteinSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(recordSum.getCarbohydrateSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(recordSum.getCholesterolSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(recordSum.getFibreSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
		}

		List<UserRecordSum> sum = new ArrayList<UserRecordSum>();
		for(String key : map.keySet()){  //遍历map      
		   sum.add(map.get(key));  
		} 
		Collections.sort(sum, new ComparatorRecord());
		return sum;

	}

	/**
	 * Returns monthly totals over the current month and the 11 months before it. The start is the
	 * first day of the month 11 months back. In month 6 of a year, that is day 01 of month 7 of
	 * the previous year. The window ends today, so the current month is only partly covered.
	 */
	@Override
	public List<UserRecordSum> queryRecentlyYear(Context context,int userId) {
		
		//当前日期
		Calendar now = Calendar.getInstance(); 
		//取11个月前的月初日期
		Calendar beforeDate = Calendar.getInstance();   
		beforeDate.add(Calendar.MONTH, -11);
		// Setting day 1 after moving the month keeps the start on a month boundary. add(MONTH) on
		// its own would keep today's day number, clipped to the length of the target month.
		beforeDate.set(Calendar.DAY_OF_MONTH,1);
		beforeDate.set(Calendar.HOUR_OF_DAY, 0);
		beforeDate.set(Calendar.MINUTE, 0);
		beforeDate.set(Calendar.SECOND, 0);
		//最近一年的开始日期
		String startDate = beforeDate.get(Calendar.YEAR)+"-"+String.format(Locale.ENGLISH, "%02d",beforeDate.get(Calendar.MONTH)+1)+"-"+String.format(Locale.ENGLISH, "%02d",beforeDate.get(Calendar.DAY_OF_MONTH));
		//结束日期
		String endDate = now.get(Calendar.YEAR)+"-"+String.format(Locale.ENGLISH, "%02d",now.get(Calendar.MONTH)+1)+"-"+String.format(Locale.ENGLISH, "%02d",now.get(Calendar.DAY_OF_MONTH));

		//存放记录条目
		List<Record> records = new ArrayList<Record>();
		DBHelper helper = new DBHelper(context);
		String sql = MyMessageFormat.format("Select Records.*, foods.* from Records,Foods where Foods.food_id=Records.food_id  and records.user_id=\"{0}\" and date([Record_Date])>=date(\"{1}\") and date([Record_Date])<=date(\"{2}\")", userId,startDate,endDate);
		//得到要查询的sql语句
		Cursor cursor = helper.rawQuery(sql);
		//移动到第一条
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Record entity = new Record();
			SetInfo(entity, cursor, context);
			records.add(entity);
			//移动到下一条
			cursor.moveToNext();
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		// Grouping by yyyy-MM gives at most 12 entries. signmonth then holds the month number, 1
		// to 12, of each group's first record.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM",Locale.ENGLISH);
		HashMap<String,UserRecordSum> map = new HashMap<String,UserRecordSum>();
		for (Record signEntity : records)
		{
			UserRecordSum recordSum = map.get(df1.format(signEntity.getRecordDate()));
			//如果map中有相同的日期则循环累加
			if (recordSum== null)
			{
				recordSum = new UserRecordSum();
				recordSum.setCountNum(1);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTime(signEntity.getRecordDate());
				int hour =0;
				if(mCalendar.get(Calendar.AM_PM)==Calendar.AM){
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =mCalendar.get(Calendar.HOUR);
					}
				}else{
					if(mCalendar.get(Calendar.HOUR)==0){
						hour =12;
					}else{
						hour =12+mCalendar.get(Calendar.HOUR);
					}
				}
				recordSum.setSignhour(hour);
				recordSum.setSignmonth(mCalendar.get(Calendar.MONTH)+1);//getMonth()得到后要加1
				recordSum.setUser_id(signEntity.getUserId());
				// For a monthly group, sign_date is the timestamp of the first record seen in that
				// month, in the order the records came back from the query.
				recordSum.setSign_date(signEntity.getRecordDate());
				recordSum.setKcalSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				map.put(df1.format(signEntity.getRecordDate()), recordSum);
			}else{
				recordSum = map.get(df1.format(signEntity.getRecordDate()));
				recordSum.setCountNum(recordSum.getCountNum()+1);
				recordSum.setKcalSum(recordSum.getKcalSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCalories()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setSodiumSum(recordSum.getSodiumSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getSodium()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFatSum(recordSum.getFatSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFats()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setProteinSum(recordSum.getProteinSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getProtein()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCarbohydrateSum(recordSum.getCarbohydrateSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCarbohydrate()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setCholesterolSum(recordSum.getCholesterolSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getCholesterol()/100F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
				recordSum.setFibreSum(recordSum.getFibreSum()+new BigDecimal(signEntity.getFoodMessG()*signEntity.getFood().getFiber()/100F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
		}
		
		List<UserRecordSum> sum = new ArrayList<UserRecordSum>();
		for(String key : map.keySet()){  //遍历map      
		   sum.add(map.get(key));  
		} 
		Collections.sort(sum, new ComparatorRecord());
		return sum;
	
	}

	/**
	 * Counts the distinct days in the same 12-month window as queryRecentlyYear on which the user
	 * has at least one record. Foods is not joined here, so the count does not depend on whether
	 * the food rows exist.
	 */
	@Override
	public int queryCountForYear(Context context,int userId) {
		//当前日期
		Calendar now = Calendar.getInstance(); 
		//取11个月前的月初日期
		Calendar beforeDate = Calendar.getInstance();   
		beforeDate.add(Calendar.MONTH, -11);
		beforeDate.set(Calendar.DAY_OF_MONTH,1);
		beforeDate.set(Calendar.HOUR_OF_DAY, 0);
		beforeDate.set(Calendar.MINUTE, 0);
		beforeDate.set(Calendar.SECOND, 0);
		//最近一年的开始日期
		String startDate = beforeDate.get(Calendar.YEAR)+"-"+String.format(Locale.ENGLISH,"%02d" ,beforeDate.get(Calendar.MONTH)+1)+"-"+String.format(Locale.ENGLISH, "%02d",beforeDate.get(Calendar.DAY_OF_MONTH));
		//结束日期
		String endDate = now.get(Calendar.YEAR)+"-"+String.format(Locale.ENGLISH, "%02d",now.get(Calendar.MONTH)+1)+"-"+String.format(Locale.ENGLISH, "%02d",now.get(Calendar.DAY_OF_MONTH));
		DBHelper helper = new DBHelper(context);
		// The inner query collapses each day to a single row through group by date, and count(*)
		// counts those rows. Three records on the same day therefore add only 1 to the count.
		String sql = MyMessageFormat.format("Select count(*)as countNum from (Select * from Records where  [user_id]=\"{0}\" and date([Record_Date])>=date(\"{1}\") and date([Record_Date])<=date(\"{2}\") group by date([Record_Date]))",userId ,startDate,endDate);
		Cursor cursor = helper.rawQuery(sql);
		int countNum = 0;
		// An aggregate count without GROUP BY returns exactly one row, holding 0 when no day
		// matches. The default of 0 only applies if the cursor is empty.
		if (cursor.moveToFirst())
		{
			countNum = cursor.getInt(cursor.getColumnIndexOrThrow("countNum"));
		}
		//关闭
		cursor.close();
		//关闭数据库
		helper.close();
		return countNum;
	}
	/**
	 * Rewrites the user, food, date, meal and gram fields of the row found by the record's id.
	 * Food_Mess and Food_UNIT are left as they are. Placeholder {0} is the id in the where clause,
	 * and {1} to {5} are the new values in the order they are passed.
	 */
	@Override
	public void update(Context context,Record signRecord) {
		
		DBHelper helper = new DBHelper(context);
		// The date is written in df's pattern, which keeps it readable by SetInfo and comparable
		// through SQLite's date().
		String sql = MyMessageFormat.format("Update  Records set [User_id]=\"{1}\",[Food_id]=\"{2}\",[Record_Date]=\"{3}\",[Meals]=\"{4}\",[Food_MessG]=\"{5}\"where [Record_id]=\"{0}\""
				,String.valueOf(signRecord.getId())
				,String.valueOf(signRecord.getUserId())
				,String.valueOf(signRecord.getFood().getId())
				,signRecord.getRecordDate()==null?null:df.format(signRecord.getRecordDate())
				,String.valueOf(signRecord.getMeals())
				,String.valueOf(signRecord.getFoodMessG()));
		helper.execSQL(sql);
		helper.close();
	}
	/**
	 * Record_id is left out of the column list, so the database supplies its value, and this
	 * method does not read that value back into record.
	 */
	@Override
	public boolean insert(Context context, Record record) {
		// Any exception while opening the helper, building the SQL or executing it makes insert
		// return false instead of propagating; the helper is closed either way.
		DBHelper helper = null;
		try {
			helper = new DBHelper(context);
			// Only Food_Mess and Food_UNIT pass through escape. The other values are number
			// strings or df-formatted dates, and these contain no double quotes.
			String sql =  MyMessageFormat.format("Insert Into Records ([User_id],[Food_id],[Record_Date],[Meals],[Food_MessG],[Food_Mess],[Food_UNIT]) Values(\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\",\"{5}\",\"{6}\");",
					String.valueOf(record.getUserId())
					,String.valueOf(record.getFood().getId())
					,record.getRecordDate()==null?null:df.format(record.getRecordDate())
					,String.valueOf(record.getMeals())
					,String.valueOf(record.getFoodMessG())
					,escape(record.getFoodMess())
					,escape(record.getFoodUnit()));
			
			helper.execSQL(sql);
			helper.close();
			// The helper is closed before returning true, so a successful insert does not reach
			// the catch block.
			return true;
		} catch (Exception e) {
			if (helper != null) {
				helper.close();
			}
			return false;
		}
	}
	/**
	 * Removes the Records rows whose record_id matches id. The id is an int turned into text, so
	 * it needs no escaping.
	 */
	@Override
	public void deleteById(Context context,int id) {
		DBHelper helper = new DBHelper(context);
		String sql = MyMessageFormat.format("delete from Records where [record_id]=\"{0}\"",String.valueOf(id));
		helper.execSQL(sql);
		helper.close();
	}

	//转义双引号，使其可安全放入SQL双引号字符串中
	private static String escape(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	/**
	 * Fills entity from the cursor's current row and does not move the cursor, so the caller must
	 * position it first. Columns are looked up by name, and getColumnIndexOrThrow throws
	 * IllegalArgumentException when a name is absent. The query must therefore select Records.*
	 * and the Foods columns that FoodsDAO.SetFood reads from the same row.
	 */
	private void SetInfo(Record entity, Cursor cursor,Context context) {
		FoodsDAO foodsDAO = DAOFactory.getFoodsDAOInstance();
		Food food = new Food();
		// The food is filled from the same joined row before the record's own fields, and it is
		// then attached to the record with setFood.
		foodsDAO.SetFood(food, cursor,context);
		entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Record_id")));
		entity.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("User_id")));
		entity.setFood(food);
		try {
			// If the stored text does not fit df's pattern, the exception is printed and the
			// record's date keeps whatever value a new Record starts with.
			entity.setRecordDate(df.parse(cursor.getString(cursor.getColumnIndexOrThrow("Record_Date"))));
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		entity.setMeals(cursor.getInt(cursor.getColumnIndexOrThrow("Meals")));
		// Food_MessG is read as an int, so gram amounts are whole numbers wherever nutrients are
		// scaled.
		entity.setFoodMessG(cursor.getInt(cursor.getColumnIndexOrThrow("Food_MessG")));
		// Food_Mess and Food_UNIT are read inside their own try block. A missing column here
		// leaves these fields unset but keeps the rest of the record. If reading Food_Mess fails,
		// Food_UNIT is not read either.
		try {
			entity.setFoodMess(cursor.getString(cursor.getColumnIndexOrThrow("Food_Mess")));
			entity.setFoodUnit(cursor.getString(cursor.getColumnIndexOrThrow("Food_UNIT")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
