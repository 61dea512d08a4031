package com.daldemex.util;

import android.os.Environment;

import java.io.File;

public final class PathUtil {
	
	/** 获取图片目录 */
	public static String getPicDir() {
		// Follows getStoragePath's internal-storage fallback, giving "<storage>/com.daldemex/pic" with
		// no trailing separator.
		return CommonUtil.getStoragePath() + "com.daldemex" + File.separator + "pic";
	}
	
	/** 获取 apk 目录 */
	public static String getApkDir() {
		// Always uses external storage, with no fallback.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.daldemex" + File.separator + "apk";
	}
	
	/** 获取壁纸目录 */
	public static String getWallpaperDir() {
		return CommonUtil.getStoragePath() + "com.daldemex" + File.separator + "wallpaper";
	}

}
