/*
 * Builds a year, month, day, hour and minute picker from five WheelViews found by id in a supplied
 * layout, and reads the choice back as numbers or formatted strings. Each wheel is filled with
 * unit-suffixed labels. Its default is selected by matching the formatted default against those
 * labels, falling back to the first item. The day list depends on the selected year and month, so
 * it is built after those wheels and rebuilt by a listener whenever either one changes. Getters
 * strip the one-character suffix and parse the rest.
 */
package com.calreria.baseline.framework.view.timewhell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calreria.baseline.R;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 通用时间日期选择
 *
 */
public class WheelTime {
	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	/** 最早开始时间 */
	private int firstYear = 1970;
	/** 默认年 */
	private int default_year = 0;
	/** 默认月 */
	private int default_month = 0;
	/** 默认天 */
	private int default_day = 0;
	/** 默认时 */
	private int default_hour = 0;
	/** 默认分 */
	private int default_min = 0;

	/**
	 * Used only to read the text size dimension in initStyle.
	 */
	private Context mContext;

	/**
	 * 日期，年月日
	 * @param context
	 * @param v
	 * @param year
	 * @param month
	 * @param day
	 */
	public WheelTime(Context context,View v,int year,int month,int day) {
		// Hour and minute default to 0, which matches the first labels "00时" and "00分".
		this(context, v, year, month, day, 0, 0);
	}

	/**
	 * 年月日时分
	 * @param context
	 * @param v
	 * @param year
	 * @param month
	 * @param day
	 * @param hours
	 * @param mins
	 */
	public WheelTime(Context context,View v,int year,int month,int day,int hours,int mins) {
		this.mContext=context;
		this.view = v;
		this.default_year=year;
		this.default_month=month;
		this.default_day=day;
		this.default_hour=hours;
		this.default_min=mins;
		// Must run after the defaults are stored, since each init method selects its wheel's item
		// from these fields.
		initDateTimePicker();
	}

	/**
	 * 年月日时分
	 * @param context
	 * @param v
	 */
	public WheelTime(Context context,View v) {
		// Year, month and day of 0 match no label, so those wheels start at their first items:
		// 1970, 01 and 01.
		this(context, v, 0,0,0);
	}

	/** Initialize dateTime picker  */
	@SuppressWarnings("deprecation")
	private void initDateTimePicker() {
		// 获取 WheelView 对象
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
		// 初始化控件样式
		initStyle();
		// 初始化控件数据
		initYearData(default_year);
		initMonthData(default_month);
		// Day data comes after year and month because initDayData reads their selected values to
		// size the month; for example, 2000 and 02 give 29 days.
		initDayData(default_day);
		initHourData(default_hour);
		initMinData(default_min);
		// 添加"月"监听
		OnWheelChangedListener dayListRebuilder = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Keeps the selected day if the new month still has it; otherwise initDayData
				// falls back to 01, for example when 31 is selected and the month switches to
				// February.
				int day = getDay();// 当前"日"
				initDayData(day);
			}
		};
		wv_month.addChangingListener(dayListRebuilder);
		// February's length depends on the year, so a year change rebuilds the day list too.
		wv_year.addChangingListener(dayListRebuilder);
	}

	/** Initialize wheel style  */
	private void initStyle() {
		// 初始化文字大小
		int textSize =mContext.getResources().getDimensionPixelOffset(R.dimen.px2dp44);
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;
		// 初始化是否循环
		wv_year.setCyclic(true);
		wv_month.setCyclic(true);
		wv_day.setCyclic(true);
		wv_hours.setCyclic(true);
		wv_mins.setCyclic(true);
	}

	/** Get number string */
	private String getNumberStr(int number){
		// Zero-pads to two digits, so 5 becomes "05"; labels and lookups both use it, so they
		// compare equal.
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	/** Initialize year wheel data  */
	private void initYearData(int select)
	{
		// The year list runs from firstYear to the current year inclusive; a current year of 2000
		// gives 31 entries.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// 初始化 data
		String[] years = new String[currentYear - firstYear + 1];
		for (int i = 0; i < years.length; i++)
		{
			years[i] = firstYear + i + "年";
		}
		// A default year outside that range, such as 0, is not found, and the wheel starts at
		// 1970.
		int index = Arrays.asList(years).indexOf(select + "年");

		WheelAdapter adapter = new ArrayWheelAdapter<String>(years);
		wv_year.setAdapter(adapter);
		wv_year.setCurrentItem(-1 == index ? 0 : index); // 初始化时显示的数据
	}
	/** Initialize month wheel data */
	private void initMonthData(int select)
	{
		// 初始化 data
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++)
		{
			months[i] = getNumberStr(i + 1) + "月";
		}
		// Month labels start at "01月", so a default of 0 gives "00月", which has no match, and
		// January is selected.
		int index = Arrays.asList(months).indexOf(getNumberStr(select) + "月");

		WheelAdapter adapter = new ArrayWheelAdapter<String>(months);
		wv_month.setAdapter(adapter);
		wv_month.setCurrentItem(-1 == index ? 0 : index);
	}
	/** Initialize day wheel data */
	private void initDayData(int select)
	{
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one. Setting day 1 keeps a Calendar
		// whose current day is, say, 31 from rolling into the following month.
		cal.set(getYear(), getMonth() - 1, 1);
		// For year 2000 and month 02 this gives 29.
		int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 初始化 data
		String[] Days = new String[maxDay];
		for (int i = 0; i < Days.length; i++)
		{
			Days[i] = getNumberStr(i + 1) + "日";
		}
		int index = Arrays.asList(Days).indexOf(getNumberStr(select) + "日");

		WheelAdapter adapter = new ArrayWheelAdapter<String>(Days);
		wv_day.setAdapter(adapter);
		wv_day.setCurrentItem(-1 == index ? 0 : index);
	}
	/** Initialize hour wheel data */
	private void initHourData(int select)
	{
		// 初始化 data
		String[] Hours = new String[24];
		for (int i = 0; i < Hours.length; i++)
		{
			Hours[i] = getNumberStr(i) + "时";
		}
		int index = Arrays.asList(Hours).indexOf(getNumberStr(select) + "时");

		WheelAdapter adapter = new ArrayWheelAdapter<String>(Hours);
		wv_hours.setAdapter(adapter);
		wv_hours.setCurrentItem(-1 == index ? 0 : index);
	}
	/** Initialize minute wheel data */
	private void initMinData(int select)
	{
		// 初始化 data
		String[] Mins = new String[60];
		for (int i = 0; i < Mins.length; i++)
		{
			Mins[i] = getNumberStr(i) + "分";
		}
		int index = Arrays.asList(Mins).indexOf(getNumberStr(select) + "分");

		WheelAdapter adapter = new ArrayWheelAdapter<String>(Mins);
		wv_mins.setAdapter(adapter);
		wv_mins.setCurrentItem(-1 == index ? 0 : index);
	}
	/** Gets year，返回整型年份，返回当前选中"年"所对应的值 */
	public int getYear()
	{
		String year = wv_year.getAdapter().getItem(wv_year.getCurrentItem());

		// Drops the one-character unit suffix before parsing, so "2000年" gives 2000; a null or
		// empty label gives 0.
		return TextUtils.isEmpty(year) || year.length() <= 0 ?
				0 : Integer.valueOf(year.substring(0,year.length()-1));
	}
	/** Gets month，返回整型月分，返回当前选中"月"所对应的值 */
	public int getMonth()
	{
		String month = wv_month.getAdapter().getItem(wv_month.getCurrentItem());

		return TextUtils.isEmpty(month) || month.length() <= 0 ?
				0 : Integer.valueOf(month.substring(0,month.length()-1));
	}
	/**
	 * Gets day，返回整型日期，返回当前选中"日"所对应的值
	 * @return
	 */
	public int getDay()
	{
		String day = wv_day.getAdapter().getItem(wv_day.getCurrentItem());

		return TextUtils.isEmpty(day) || day.length() <= 0 ?
				0: Integer.valueOf(day.substring(0, day.length() - 1));
	}
	/** Gets hour，返回整型小时，返回当前选中"时"所对应的值 */
	public int getHour()
	{
		String Hour = wv_hours.getAdapter().getItem(wv_hours.getCurrentItem());

		return TextUtils.isEmpty(Hour) || Hour.length() <= 0 ?
				0: Integer.valueOf(Hour.substring(0, Hour.length() - 1));
	}
	/** Gets minute，返回整型分钟，返回当前选中"分"所对应的值 */
	public int getMin()
	{
		String Min = wv_mins.getAdapter().getItem(wv_mins.getCurrentItem());

		return TextUtils.isEmpty(Min) || Min.length() <= 0 ?
				0: Integer.valueOf(Min.substring(0, Min.length() - 1));
	}
	/**
	 * @return the view
	 */
	public View getView() {
		return view;
	}
	/**
	 * @param view the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}

	/** 返回日期 */
	public String getFormatDate() {
		// 返回日期
		String month = getMonth() < 10 ? ("0" + getMonth()) : ("" + getMonth());
		String day = getDay() < 10 ? ("0" + getDay()) : ("" + getDay());

		// For example, 2000, 3 and 7 give "2000-03-07".
		return getYear() + "-" + month + "-" + day;
	}

	/**
	 * 返回时间
	 * @return
	 */
	public String getFormatTime()
	{
		String month = getMonth() < 10 ? ("0" + getMonth()) : ("" + getMonth());
		String day = getDay() < 10 ? ("0" + getDay()) : ("" + getDay());
		String hour = getHour() < 10 ? ("0" + getHour()) : ("" + getHour());
		String min = getMin() < 10 ? ("0" + getMin()) : ("" + getMin());

		// Seconds are fixed at "00"; hour 9 and minute 5 on that date give "2000-03-07 09:05:00".
		return getYear() + "-" + month + "-" + day + " " + hour + ":" + min + ":" + "00";
	}

}
