/*
 * Gets the Vibrator system service and vibrates once. The call needs the VIBRATE permission.
 */
package com.daldemex.util;

import android.content.Context;
import android.os.Vibrator;

public final class VibrateHelper {

	/** 短振动（200 毫秒），长按进入编辑模式时使用 */
	public static void vibrate(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
	}
}
