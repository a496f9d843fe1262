/*
 * Holds a list of selectable date/time options, each with an id, a display value and a checked
 * flag. The list starts empty.
 */
package com.calreria.baseline.framework.meta;

import java.util.ArrayList;
import java.util.List;

public class DateTimeBean {

	public List<DateTimeInfo> dateTimeInfos ;

	public DateTimeBean() {
		dateTimeInfos = new ArrayList<DateTimeBean.DateTimeInfo>();
	}

	public static class DateTimeInfo {
		public String id;
		public String value;
		public boolean check;
	}

}
