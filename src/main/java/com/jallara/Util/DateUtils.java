/*
 * Formats epoch milliseconds as text in the default time zone, by default to the minute as
 * "yyyy-MM-dd HH:mm".
 */
package com.jallara.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String getFormatTime(long time) {
		return getFormatTime(time, "yyyy-MM-dd HH:mm");
	}

	public static String getFormatTime(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
