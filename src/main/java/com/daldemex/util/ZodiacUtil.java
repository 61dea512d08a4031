package com.daldemex.util;

import java.util.Calendar;

public final class ZodiacUtil {

	/** 根据月份和日期获取对应的星座索引 */
	public static int getZodiacIndex(long timeMillis) {
		int index = 0;
		Calendar calendar = Calendar.getInstance();
		
		// A value of 0 means the current date in the default time zone.
		if (timeMillis != 0) {
			calendar.setTimeInMillis(timeMillis);
		}
		
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		// Encodes the date as month*100+day with a 1-based month: 4 March gives 304, which falls
		// in index 11.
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
				"射手座", "魔蝎座", "水平座", "双鱼座" };
		// An index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		return names[index];
	}
}
