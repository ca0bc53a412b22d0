/*
 * Formats millisecond timestamps for display in three ways. It can apply a plain pattern, give a
 * relative "ago" label in coarse buckets, or give a today, yesterday or weekday label based on
 * calendar days in the default time zone.
 */
package com.velneria.goyeah.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示工具
 */
public class TimeUtil {

	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 时间戳(毫秒)按格式转换
	 */
	public static String getStrTime(Long time, String format) {
		// A null time fails when it is unboxed; the pattern uses the default locale and time zone.
		return new SimpleDateFormat(format).format(new Date(time));
	}

	/**
	 * 距现在的时间: 刚刚、x分钟前、x小时前、x天前, 更早的显示日期
	 */
	public static String getQuLiangTime(long time) {
		// A timestamp in the future gives a negative diff and so falls into "刚刚". Example: 90
		// minutes ago is 5,400,000 ms, which is at least HOUR but under DAY, so integer division
		// gives "1小时前".
		long diff = System.currentTimeMillis() - time;
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		}
		if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * 充值记录的日期: 今天、昨天, 其他日子显示星期(周一...周日)
	 */
	public static String getCQTime(long time) {
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		if (isSameDay(today, day)) {
			return "今天";
		}
		// Calendar.add crosses month and year ends, so on 1 January this compares against 31
		// December of the previous year.
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(today, day)) {
			return "昨天";
		}
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one; any older or
		// future day gets only a weekday name.
		return weeks[day.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
