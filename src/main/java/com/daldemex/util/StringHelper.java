/*
 * formatString fills placeholders such as "%1$s" in the resource with args. isEmptyOrNull treats a
 * string of only spaces as not empty.
 */
package com.daldemex.util;

import android.content.Context;

public final class StringHelper {

	/** 用参数填充字符串资源 */
	public static String formatString(Context context, int resId, Object... args) {
		return context.getString(resId, args);
	}

	/** 判断字符串为 null 或空 */
	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0;
	}
}
