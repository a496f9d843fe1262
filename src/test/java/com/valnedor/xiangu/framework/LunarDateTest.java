/*
 * Checks that LauarUtil.getLunarMonthDay turns a Gregorian year, month (1-based) and day into "农历"
 * plus lunar month and day names, marks leap months with 闰, and gives no text outside its table.
 */
package com.valnedor.xiangu.framework;


import static org.junit.Assert.*;
import com.calreria.baseline.framework.util.LauarUtil;

import org.junit.Test;

/** The lunar date today's fresh tips show (job 16). */
public class LunarDateTest {

    @Test
    public void lunarDatesFollowTheChineseCalendar() {
        assertEquals("农历正月初一", LauarUtil.getLunarMonthDay(2024, 2, 10));
        // New year's eve falls on 腊月三十 here, but on 廿九 in 2025 below, where the twelfth month has
        // only 29 days.
        assertEquals("农历腊月三十", LauarUtil.getLunarMonthDay(2024, 2, 9));
        assertEquals("农历腊月廿九", LauarUtil.getLunarMonthDay(2025, 1, 28));
        assertEquals("农历正月初十", LauarUtil.getLunarMonthDay(2024, 2, 19));
        assertEquals("农历正月二十", LauarUtil.getLunarMonthDay(2024, 2, 29));
        assertEquals("农历五月初五", LauarUtil.getLunarMonthDay(2024, 6, 10));
        assertEquals("农历八月十五", LauarUtil.getLunarMonthDay(2024, 9, 17));
        // leap months, and the month after one
        assertEquals("农历闰二月初一", LauarUtil.getLunarMonthDay(2023, 3, 22));
        assertEquals("农历三月初一", LauarUtil.getLunarMonthDay(2023, 4, 20));
        assertEquals("农历闰六月初一", LauarUtil.getLunarMonthDay(2025, 7, 25));
        // the table's ends
        assertEquals("农历正月初一", LauarUtil.getLunarMonthDay(1900, 1, 31));
        // One day before the table's first new year.
        assertEquals("", LauarUtil.getLunarMonthDay(1900, 1, 30));
        assertEquals("", LauarUtil.getLunarMonthDay(2101, 6, 1));
    }
}
