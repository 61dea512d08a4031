/*
 * Static helpers over the shared PreferenceStore for the birthday, a stored password and the crash
 * log file. Every write is followed by commit so the value is saved right away.
 */
package com.daldemex.prefs;

import android.content.Context;

import com.daldemex.util.Base64Utils;
import com.daldemex.util.DigestUtil;
import com.daldemex.util.PreferenceStore;

import java.io.File;

/**
 * User's application preferences.
 */
public final class UserPrefs {
	public static long getBirthday(Context context) {
		return PreferenceStore.getInstance(context).getLong("birthday");
	}

	public static void setBirthday(Context context, long birthday) {
		PreferenceStore.getInstance(context).putLong("birthday", birthday);
		PreferenceStore.getInstance(context).commit();
	}

	public static void savePassword(Context context, String password) {
		// Base64 encoding of the password's bytes in the platform default charset. getPassword
		// decodes them back with the same charset.
		PreferenceStore.getInstance(context).putString("oauth_pwd",
				Base64Utils.encode(password.getBytes()));
		PreferenceStore.getInstance(context).commit();
	}

	public static String getPassword(Context context) {
		String encoded = PreferenceStore.getInstance(context).getString("oauth_pwd");
		try {
			return new String(Base64Utils.decode(encoded));
		} catch (Exception exception) {
			return null;
		}
	}

	public static void clearPassword(Context context) {
		PreferenceStore.getInstance(context).remove("oauth_pwd");
		PreferenceStore.getInstance(context).commit();
	}

	public static void deleteExceptionLog(Context context) {
		// The file is named by DigestUtil.md5OfString of "exception", the same key CrashHandler
		// passes when writing its log. File.delete returns false when there is nothing to delete,
		// and that result is ignored here.
		File file = new File(context.getFilesDir(),
				DigestUtil.md5OfString("exception"));
		file.delete();
	}
}
