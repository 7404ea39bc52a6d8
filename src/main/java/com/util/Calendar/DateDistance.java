package com.util.Calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 两个日期之间相差的年、月、日
 *
 */
public class DateDistance {

	/**
	 * @return {年, 月, 日}，按整年、整月、余下天数计算，与参数顺序无关
	 */
	public static long[] getDistanceDate(Date one, Date two) {
		Calendar from = Calendar.getInstance();
		Calendar to = Calendar.getInstance();
		from.setTime(one.before(two) ? one : two);
		to.setTime(one.before(two) ? two : one);
		int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
				+ to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
		// The last month is not complete until its day of month is reached.
		if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		from.add(Calendar.MONTH, months);
		long days = (to.getTimeInMillis() - from.getTimeInMillis()) / (24L * 60 * 60 * 1000);
		return new long[]{months / 12, months % 12, days};
	}
}
