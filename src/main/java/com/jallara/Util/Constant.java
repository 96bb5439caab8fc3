/*
 * Converts between text and Calendar with a new SimpleDateFormat for each call, built from the
 * given pattern in the default locale and time zone.
 */
package com.jallara.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Constant {

	/**
	 * 按格式把文本转为日期，无法解析时抛出ParseException
	 */
	public static Calendar StringToCalendar(String pattern, String value) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat(pattern).parse(value));
		return c;
	}

	public static String CalendarToString(String pattern, Calendar c) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}
}
