/*
 * Reports whether the package com.tencent.mm is installed. getPackageInfo throws
 * NameNotFoundException when it isn't, which gives false.
 */
package com.daldemex.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WeChatUtil {
	
	/** 判断是否安装了微信客户端 */
	public static boolean isWeChatInstalled(Context context) {
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo("com.tencent.mm", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

}
