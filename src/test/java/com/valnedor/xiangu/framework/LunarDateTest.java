package com.valnedor.xiangu.framework;

import static org.junit.Assert.assertEquals;

import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.LauarUtil;

import org.junit.Test;

/** The calendar rules today's and past tips rest on: the lunar date (job 16) and a month's day strip (job 18). */
public class LunarDateTest {

    @Test
    public void lunarDatesFollowTheChineseCalendar() {
        assertEquals("农历正月初一", LauarUtil.getLunarMonthDay(2024, 2, 10));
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
        assertEquals("", LauarUtil.getLunarMonthDay(1900, 1, 30));
        assertEquals("", LauarUtil.getLunarMonthDay(2101, 6, 1));
    }

    @Test
    public void aMonthsDayStripHasEveryDayWithItsWeekday() {
        assertEquals(29, DateUtil.getDayOfMonth(2024, 1));
        assertEquals(28, DateUtil.getDayOfMonth(2023, 1));
        java.util.List<com.calreria.baseline.framework.meta.DateTimeBean.DateTimeInfo> days =
                DateUtil.getWeeksOfMonth("2024/2", 29).dateTimeInfos;
        assertEquals(29, days.size());
        assertEquals("1 周四", days.get(0).id + " " + days.get(0).value);
        assertEquals("29 周四", days.get(28).id + " " + days.get(28).value);
    }
}
