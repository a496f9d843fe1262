/*
 * Converts a Gregorian date to its Chinese lunar month and day text using a per-year table. The
 * day count from the base date is used up one lunar year at a time with yearDays, then month by
 * month with monthDays and leapDays, where a leap month comes right after the regular month of the
 * same number. The remainder is the zero-based day in the month that was reached, and dayName
 * turns it into its Chinese form.
 */
package com.calreria.baseline.framework.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 公历转农历（1900-2100）。LUNAR_INFO 每项一年：低 4 位为闰哪个月（0 无闰月），
 * 第 15..4 位依次为正月..腊月是否大月（30 天），第 16 位为闰月是否大月。
 * 1900-01-31 为农历 1900 年正月初一。
 */
public class LauarUtil
{
	/**
	 * Indexed by lunar year minus 1900, so the last entry is 2100.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06aa0, 0x1a6c4, 0x0aae0, // 2050
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
			0x0d520 // 2100
	};

	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	private static final String[] TENS = { "初", "十", "廿", "三" };

	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * 公历 year-month(1..12)-day 对应的农历，如 "农历三月初七"、"农历闰四月十五"；超出 1900-2100 返回 ""
	 */
	public static String getLunarMonthDay(int year, int month, int day)
	{
		int offset = daysSinceBase(year, month, day);
		// A negative offset means a date before 1900-01-31.
		if (offset < 0)
		{
			return "";
		}
		int i = 0;
		// When the loop ends, lunar year 1900 + i has been reached and offset is the day count
		// into that year.
		while (i < LUNAR_INFO.length && offset >= yearDays(i))
		{
			offset -= yearDays(i);
			i++;
		}
		// The date lies past the last year the table covers.
		if (i >= LUNAR_INFO.length)
		{
			return "";
		}
		// A value of 0 means the year has no leap month; m is never 0, so the leap branch below
		// never runs in that case.
		int leap = LUNAR_INFO[i] & 0xf;
		boolean isLeap = false;
		int m = 1;
		while (true)
		{
			int days = isLeap ? leapDays(i) : monthDays(i, m);
			if (offset < days)
			{
				break;
			}
			offset -= days;
			// Months are counted in the order regular m, then leap m if m is the leap month, then
			// m + 1.
			if (!isLeap && m == leap)
			{
				isLeap = true;
			}
			else
			{
				isLeap = false;
				m++;
			}
		}
		// offset is zero-based, so offset + 1 is the day number 1..30.
		return "农历" + (isLeap ? "闰" : "") + MONTHS[m - 1] + "月" + dayName(offset + 1);
	}

	private static String dayName(int d)
	{
		// 10, 20 and 30 need special names because d % 10 - 1 would be -1 for them.
		if (d == 10)
		{
			return "初十";
		}
		if (d == 20)
		{
			return "二十";
		}
		if (d == 30)
		{
			return "三十";
		}
		// Examples: 1 gives TENS[0] + DIGITS[0], "初一"; 17 gives "十七"; 25 gives "廿五".
		return TENS[d / 10] + DIGITS[d % 10 - 1];
	}

	private static int daysSinceBase(int year, int month, int day)
	{
		// UTC avoids daylight-saving shifts, so the millisecond difference divides into whole
		// days; for example 1900-02-01 gives 1.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(1900, 0, 31);
		long base = c.getTimeInMillis();
		c.clear();
		// month - 1 because Calendar months start at 0.
		c.set(year, month - 1, day);
		return (int) ((c.getTimeInMillis() - base) / 86400000L);
	}

	private static int yearDays(int i)
	{
		// Starts from twelve 29-day months, 348 days, then adds one for each big month.
		int sum = 12 * 29;
		// Tests the twelve month bits from 0x8000 down to 0x10 and stops before the low four bits.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1)
		{
			if ((LUNAR_INFO[i] & bit) != 0)
			{
				sum++;
			}
		}
		return sum + ((LUNAR_INFO[i] & 0xf) != 0 ? leapDays(i) : 0);
	}

	private static int leapDays(int i)
	{
		// A leap month has 30 days when bit 16 (0x10000) is set, otherwise 29.
		return (LUNAR_INFO[i] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int i, int m)
	{
		// Month m maps to bit 0x10000 >> m, so month 1 tests 0x8000 and month 12 tests 0x10.
		return (LUNAR_INFO[i] & (0x10000 >> m)) != 0 ? 30 : 29;
	}
}
