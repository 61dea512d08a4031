/*
 * Converts between date strings and epoch milliseconds with SimpleDateFormat. Every call replaces
 * the single static formatter. Parsing uses Locale.US, while formatting uses the default locale.
 */
package com.daldemex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
	private static DateFormat formatter;
	
	/** 把日期字符串转换成毫秒数 */
	public static long parseTime(String time, String pattern) {
		
		// Returns 0 for a null or unparseable time.
		long value = 0;
		
		if (time != null) {
			formatter = new SimpleDateFormat(pattern, Locale.US);
			try {
				Date date = formatter.parse(time);
				value = date.getTime();
			} catch (ParseException e) {}
		}
		return value;
	}
	
	/** 把毫秒数转换成日期字符串 */
	public static String formatTime(long time, String pattern) {
		
		formatter = new SimpleDateFormat(pattern);
		Date date = new Date(time);
		return formatter.format(date);
		
	}
	
	/** 格式化当前时间 */
	public static String formatNow(String pattern) {
		
		formatter = new SimpleDateFormat(pattern);
		Date now = new Date();
		return formatter.format(now);
	}
	
	/** 转换日期字符串格式 */
	public static String convertDateFormat(String date, String srcPattern, String destPattern) {
		
		// Parses with srcPattern under Locale.US, then formats with destPattern. Null or
		// unparseable input returns null.
		String result = null;
		if (date != null) {
			formatter = new SimpleDateFormat(srcPattern, Locale.US);
			try {
				Date d = formatter.parse(date);
				formatter = new SimpleDateFormat(destPattern);
				result = formatter.format(d);
			} catch (ParseException e) {}
		}

		return result;
	}

}
