/*
 * Directories and missing paths give false. The context argument is not used.
 */
package com.daldemex.util;

import android.content.Context;

import java.io.File;

public final class PermissionUtil {

	/** 文件是否存在且可读 */
	public static boolean canAccessPath(Context context, String path) {
		File file = new File(path);
		return file.isFile() && file.canRead();
	}

}
