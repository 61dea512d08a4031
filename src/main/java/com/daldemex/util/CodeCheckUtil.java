package com.daldemex.util;

import android.content.Context;

import com.daldemex.sdk.EdaoCode;

public final class CodeCheckUtil {
	
	/** 判断 SDK 检查结果是否为 0 */
	public static boolean isSdkReady(Context context) {
		int x02 = EdaoCode.getInstance().x02(context);
		// True only when x02 returns exactly 0.
		if (x02 == 0) {
			return true;
		} else {
			return false;
		}
	}

}
