/*
 * Reports the SDK as ready only when EdaoCode's x02 returns 0 for the given context.
 */
package com.daldemex.util;

import android.content.Context;

import com.daldemex.sdk.EdaoCode;

public final class CodeCheckUtil {
	
	/** 判断 SDK 检查结果是否为 0 */
	public static boolean isSdkReady(Context context) {
		int result = EdaoCode.getInstance().x02(context);
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}

}
