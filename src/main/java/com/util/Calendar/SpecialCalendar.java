/*
 * Static calendar helpers. They apply leap-year and month-length rules, find the weekday a month
 * starts on, step a month with wrap-around, count days or months between a "yyyy-M-d" string or
 * Date and another date or now, and render a date with a month-name resource. The counting methods
 * parse with the same pattern and put the earlier instant in min. They count within the year, then
 * add whole years while stepping min forward one year at a time. Results of getDaysOfMonth and
 * getWeekdayOfMonth pass through static fields shared by every caller.
 */
package com.util.Calendar;

import android.app.Activity;

import com.util.useutil.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 判断某年是否是闰年和某一年中某一月有多少天
 * 
 */
public class SpecialCalendar {

	/**
	 * Written and then returned by getDaysOfMonth; being static, each call from any caller
	 * overwrites it.
	 */
	private static int daysOfMonth = 0; // 某月的天数

	private static int dayOfWeek = 0; // 具体某一天是星期几

	/**
	 * 判断是否是闰年<br>
	 * 能被4整除并且不能被100整除的是闰年 或者能被400整除的是闰年
	 * 
	 * @param year
	 *            年份
	 * @return
	 */
	public static boolean isLeapYear(int year) {

		// Century years need divisibility by 400, other years by 4: 1900 fails both branches, 2000
		// takes the first, 2024 the second.
		boolean result = false;

		// 能被4整除并且不能被100整除的是闰年 或者能被400整除的是闰年
		if ((year % 100 == 0) && (year % 400 == 0)) {
			result = true;
		} else if ((year % 100 != 0) && (year % 4 == 0)) {
			result = true;
		}

		return result;
	}

	/**
	 * 得到某年某月的天数
	 * 
	 * @param isLeapyear
	 *            是否为闰年
	 * @param month
	 *            月份
	 * @return
	 */
	public static int getDaysOfMonth(boolean isLeapyear, int month) {
		// Months are 1-based here (1 = January), unlike java.util.Calendar; only February depends
		// on the caller's flag, e.g. getDaysOfMonth(isLeapYear(2024), 2) gives 29.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			daysOfMonth = isLeapyear ? 29 : 28;
		}

		return daysOfMonth;
	}

	/**
	 * 返回某月的第一天是星期几
	 * 
	 * @param year
	 *            年份
	 * @param month
	 *            月份
	 * @return 每月第一天是星期几
	 */
	public static int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1; only the date is set, and DAY_OF_WEEK
		// ignores the time fields.
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0 for Sunday through
		// 6 for Saturday.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}

	/**
	 * 计算月
	 * 
	 * @param month_c
	 * @param month_p
	 * @return
	 */
	public static int stepMonth(int month_c, int month_p) {
		int month = 0;
		int temp = 0;
		// Adds an offset to a 1-based month and wraps into 1..12, with a multiple of 12 mapping to
		// 12: 11 + 3 = 14 gives 2.
		if ((temp = month_c + month_p) > 0) {
			month = temp % 12 == 0 ? 12 : temp % 12;
		} else {
			// Java's % keeps the sign, so for temp <= 0 the remainder lies in -11..0 and adding 12
			// lifts it to 1..12: 3 + (-14) = -11 gives 1, and 1 + (-1) = 0 gives 12 on the next
			// line.
			month = 12 + temp % 12;
			month = month % 12 == 0 ? 12 : month % 12;
		}
		return month;
	}

	/**
	 * 获取两个日期之间相隔的天数
	 * 
	 * @param before
	 * @param after
	 * @return
	 * @throws ParseException
	 */
	public static int getBetweenDays(String before, String after) throws ParseException {
		int betweenDays = 0;
		// SimpleDateFormat is lenient by default, so this accepts "2024-3-5" and "2024-03-05"
		// alike and rolls an out-of-range day forward; unparseable text throws ParseException to
		// the caller.
		SimpleDateFormat smf = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
		Date firstDay, secondDay;
		firstDay = smf.parse(before);
		secondDay = smf.parse(after);
		// 判断大小
		Calendar max = Calendar.getInstance();
		Calendar min = Calendar.getInstance();
		min.setTime(firstDay);
		max.setTime(secondDay);

		// Argument order does not matter: the earlier instant always ends up in min, so the count
		// is never negative.
		if (min.after(max)) {
			Calendar t = min;
			min = max;
			max = t;
		}

		int year = max.get(Calendar.YEAR) - min.get(Calendar.YEAR);

		betweenDays = max.get(Calendar.DAY_OF_YEAR) - min.get(Calendar.DAY_OF_YEAR);

		for (int i = 0; i < year; i++) {
			// The length of min's current year (365 or 366) is added before min steps to the next
			// year. Example: 2019-12-31 to 2020-1-1 gives 1 - 365 = -364, plus 365 for 2019, = 1.
			betweenDays += min.getActualMaximum(Calendar.DAY_OF_YEAR);
			min.set(Calendar.YEAR, min.get(Calendar.YEAR) + 1);
		}
		return betweenDays;
	}

	public static int getBetweenDaysForNow(String before) throws ParseException {
		SimpleDateFormat smf = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
		Date firstDay, secondDay;
		firstDay = smf.parse(before);
		// Only YEAR and DAY_OF_YEAR are read, so the time of day of now does not change the count.
		secondDay = new Date();
		Calendar max = Calendar.getInstance();
		Calendar min = Calendar.getInstance();
		min.setTime(firstDay);
		max.setTime(secondDay);

		if (min.after(max)) {
			Calendar t = min;
			min = max;
			max = t;
		}

		int year = max.get(Calendar.YEAR) - min.get(Calendar.YEAR);

		max.get(Calendar.DAY_OF_YEAR);
		min.get(Calendar.DAY_OF_YEAR);
		int betweenDays = max.get(Calendar.DAY_OF_YEAR) - min.get(Calendar.DAY_OF_YEAR);
		for (int i = 0; i < year; i++) {
			min.getTime();
			min.getActualMaximum(Calendar.DAY_OF_YEAR);
			betweenDays += min.getActualMaximum(Calendar.DAY_OF_YEAR);
			min.set(Calendar.YEAR, min.get(Calendar.YEAR) + 1);
		}
		return betweenDays;
	}

	/**
	 * Same day count as the String overload, starting from a Date whose time of day is ignored by
	 * the count.
	 */
	public static int getBetweenDaysForNow(Date before) throws ParseException {
		Date firstDay, secondDay;
		firstDay = before;
		secondDay = new Date();
		Calendar max = Calendar.getInstance();
		Calendar min = Calendar.getInstance();
		min.setTime(firstDay);
		max.setTime(secondDay);

		if (min.after(max)) {
			Calendar t = min;
			min = max;
			max = t;
		}

		int year = max.get(Calendar.YEAR) - min.get(Calendar.YEAR);

		max.get(Calendar.DAY_OF_YEAR);
		min.get(Calendar.DAY_OF_YEAR);
		int betweenDays = max.get(Calendar.DAY_OF_YEAR) - min.get(Calendar.DAY_OF_YEAR);
		for (int i = 0; i < year; i++) {
			min.getTime();
			min.getActualMaximum(Calendar.DAY_OF_YEAR);
			betweenDays += min.getActualMaximum(Calendar.DAY_OF_YEAR);
			min.set(Calendar.YEAR, min.get(Calendar.YEAR) + 1);
		}
		return betweenDays;
	}

	/**
	 * Counts months from the MONTH fields alone and ignores the day of month: 2023-11-20 against a
	 * current date of 2024-2-5 gives 1 - 10 = -9, plus 12 = 3.
	 */
	public static int getBetweenMonthsForNow(String before) throws ParseException {
		SimpleDateFormat smf = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
		Date firstDay, secondDay;
		firstDay = smf.parse(before);
		secondDay = new Date();
		Calendar max = Calendar.getInstance();
		Calendar min = Calendar.getInstance();
		min.setTime(firstDay);
		max.setTime(secondDay);

		if (min.after(max)) {
			Calendar t = min;
			min = max;
			max = t;
		}

		int year = max.get(Calendar.YEAR) - min.get(Calendar.YEAR);

		int betweenMonths = max.get(Calendar.MONTH) - min.get(Calendar.MONTH);

		for (int i = 0; i < year; i++) {
			// Each year of difference adds 12 months.
			min.set(Calendar.YEAR, min.get(Calendar.YEAR) + 1);
			betweenMonths += 12;
		}
		return betweenMonths;
	}

	public static int getBetweenMonthsForNow(Date before) throws ParseException {
		Date firstDay, secondDay;
		firstDay = before;
		secondDay = new Date();
		Calendar max = Calendar.getInstance();
		Calendar min = Calendar.getInstance();
		min.setTime(firstDay);
		max.setTime(secondDay);

		if (min.after(max)) {
			Calendar t = min;
			min = max;
			max = t;
		}

		int year = max.get(Calendar.YEAR) - min.get(Calendar.YEAR);

		int betweenMonths = max.get(Calendar.MONTH) - min.get(Calendar.MONTH);

		for (int i = 0; i < year; i++) {
			min.set(Calendar.YEAR, min.get(Calendar.YEAR) + 1);
			betweenMonths += 12;
		}
		return betweenMonths;
	}

	/**
	 * Builds the month-name resource, a space, the two-digit day and the year; "2024-3-5" gives
	 * the R.string.march text followed by " 05 2024". The name comes from the activity's
	 * resources, so it follows their locale.
	 */
	public static String Date2English(String time, Activity activity) throws ParseException {
		SimpleDateFormat smf = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
		Date firstDay = smf.parse(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(firstDay);
		// MONTH is zero-based; +1 matches the 1..12 cases below.
		int month = cal.get(Calendar.MONTH) + 1;
		String date = null;
		switch (month) {
		case 1:
			date = activity.getResources().getString(R.string.january) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 2:
			date = activity.getResources().getString(R.string.february) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 3:
			date = activity.getResources().getString(R.string.march) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 4:
			date = activity.getResources().getString(R.string.april) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 5:
			date = activity.getResources().getString(R.string.may) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 6:
			date = activity.getResources().getString(R.string.june) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 7:
			date = activity.getResources().getString(R.string.july) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 8:
			date = activity.getResources().getString(R.string.august) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 9:
			date = activity.getResources().getString(R.string.september) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 10:
			date = activity.getResources().getString(R.string.october) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 11:
			date = activity.getResources().getString(R.string.november) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		case 12:
			date = activity.getResources().getString(R.string.december) + " "
					+ String.format(Locale.ENGLISH, "%02d", cal.get(Calendar.DATE)) + " " + cal.get(Calendar.YEAR);
			break;
		default:
			break;

		}

		return date;
	}

}
