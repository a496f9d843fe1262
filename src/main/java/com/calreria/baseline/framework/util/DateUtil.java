/*
 * Date formatting and parsing, plus month calendar helpers built on Calendar. The fixed-pattern
 * formatters delegate to formatDate, and getWeeksOfMonth uses parseDate to find the first day of
 * the month before stepping through its days. A new SimpleDateFormat is made on each call, so no
 * formatter instance is shared between threads.
 */
package com.calreria.baseline.framework.util;

import com.calreria.baseline.framework.meta.DateTimeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与月份日历
 */
public class DateUtil
{
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar counts Sunday as 1 and Saturday as
	 * 7.
	 */
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * yyyy-MM-dd
	 */
	public static String formatDate(Date date)
	{
		return formatDate(date, "yyyy-MM-dd");
	}

	/**
	 * date 为 null 时返回 ""
	 */
	public static String formatDate(Date date, String pattern)
	{
		if (date == null)
		{
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String formatTime(Date date)
	{
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 解析失败返回 null
	 */
	public static Date parseDate(String str, String pattern)
	{
		try
		{
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * 秒级时间戳转 Date
	 */
	public static Date getTimeStampNowTime(long seconds)
	{
		// The multiply is done in long: 1500000000 seconds times 1000 would overflow an int.
		return new Date(seconds * 1000L);
	}

	/**
	 * 某月的天数，month 从 0 开始（与 Calendar.MONTH 相同）
	 */
	public static int getDayOfMonth(int year, int month)
	{
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields so that only the year, month and day set next take
		// effect.
		c.clear();
		c.set(year, month, 1);
		// Example: getDayOfMonth(2016, 1) is February 2016, which gives 29.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * yearMonth 形如 "2015/3"；逐日给出 id=日（"1" 起，不补零）、value=星期
	 */
	public static DateTimeBean getWeeksOfMonth(String yearMonth, int days)
	{
		DateTimeBean bean = new DateTimeBean();
		// "2015/3" becomes "2015/3/1", which the pattern reads as 1 March 2015; an unparsable
		// input gives the empty bean.
		Date first = parseDate(yearMonth + "/1", "yyyy/M/d");
		if (first == null)
		{
			return bean;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(first);
		// days should be the length of the same month, such as getDayOfMonth(year, month - 1) for
		// a yearMonth of year/month.
		for (int i = 1; i <= days; i++)
		{
			c.set(Calendar.DAY_OF_MONTH, i);
			DateTimeBean.DateTimeInfo info = new DateTimeBean.DateTimeInfo();
			info.id = String.valueOf(i);
			// Example: 2015/3/1 is a Sunday, so DAY_OF_WEEK is 1 and the value is WEEKS[0], "周日".
			info.value = WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
			bean.dateTimeInfos.add(info);
		}
		return bean;
	}
}
