/*
 * Maps a timestamp to one of twelve sign indexes, then uses that index to look up parallel arrays
 * of Chinese names and date ranges. The ranges in getZodiacPeriod match the checks in
 * getZodiacIndex, so one index serves both.
 */
package com.daldemex.util;

import java.util.Calendar;

public final class ZodiacUtil {

	/** 根据月份和日期获取对应的星座索引 */
	public static int getZodiacIndex(long timeMillis) {
		int index = 0;
		Calendar calendar = Calendar.getInstance();
		
		// A timeMillis of 0 means the current time is used.
		if (timeMillis != 0) {
			calendar.setTimeInMillis(timeMillis);
		}
		
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		// MONTH is zero-based, hence the +1, so month 3 and day 5 give 405, which is index 0.
		// Index 9 wraps the year end: both 1225 and 110 land there.
		int position = (month + 1) * 100 + day;

		if (position >= 321 && position <= 419) {
			index = 0;
		} else if (position >= 420 && position <= 520) {
			index = 1;
		} else if (position >= 521 && position <= 621) {
			index = 2;
		} else if (position >= 622 && position <= 722) {
			index = 3;
		} else if (position >= 723 && position <= 822) {
			index = 4;
		} else if (position >= 823 && position <= 922) {
			index = 5;
		} else if (position >= 923 && position <= 1023) {
			index = 6;
		} else if (position >= 1024 && position <= 1122) {
			index = 7;
		} else if (position >= 1123 && position <= 1221) {
			index = 8;
		} else if (position >= 1222 || position <= 119) {
			index = 9;
		} else if (position >= 120 && position <= 218) {
			index = 10;
		} else if (position >= 219 && position <= 320) {
			index = 11;
		}
		return index;
	}
	
	/** 根据星座索引获取对应中文名 */
	public static String getZodiacName(int index) {
		String[] names = new String[] { 
				"白羊座", "金牛座", "双子座", "巨蟹座", 
				"狮子座", "处女座", "天秤座", "天蝎座", 
				"射手座", "摩羯座", "水瓶座", "双鱼座" };
		// An index outside 0 to 11 throws ArrayIndexOutOfBoundsException, here and in
		// getZodiacPeriod.
		return names[index];
	}
	
	/** 根据星座索引获取对应日期范围 */
	public static String getZodiacPeriod(int index) {
		String[] periods = new String[] {
				"03/21~04/19", "04/20~05/20", "05/21~06/21", "06/22~07/22",
				"07/23~08/22", "08/23~09/22", "09/23~10/23", "10/24~11/22",
				"11/23~12/21", "12/22~01/19", "01/20~02/18", "02/19~03/20" };
		return periods[index];
	}
}
