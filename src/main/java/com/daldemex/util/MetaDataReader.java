package com.daldemex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads one string from the application's manifest meta-data. A package lookup failure gives null.
 */
public final class MetaDataReader {

	/** 读取 AndroidManifest.xml 中 application 的 meta-data，没有时为 null */
	public static String readMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// getString also gives null when the value exists but is not a string, such as numeric
			// meta-data.
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
