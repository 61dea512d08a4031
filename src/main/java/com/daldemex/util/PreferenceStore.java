/*
 * Keeps one store per application context in a synchronized singleton over the "edao" private
 * preferences. Writes collect in a single shared editor until commit.
 */
package com.daldemex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值存储。put/remove 先写入编辑器，commit 时才保存；读取没有的键时字符串为 null、数字为 0。
 */
public final class PreferenceStore {
	private static PreferenceStore instance;
	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * Created on the first write and dropped after commit. Until then, reads still return the
	 * committed values.
	 */
	private SharedPreferences.Editor editor;

	private PreferenceStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("edao", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		// A new application (as after a restart) gets a store of its own.
		if (instance == null || instance.context != context.getApplicationContext()) {
			// Replacing the instance drops the old store's uncommitted edits.
			instance = new PreferenceStore(context.getApplicationContext());
		}
		return instance;
	}

	private SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public void putString(String key, String value) {
		edit().putString(key, value);
	}

	public void putInt(String key, int value) {
		edit().putInt(key, value);
	}

	public void putLong(String key, long value) {
		edit().putLong(key, value);
	}

	public void remove(String key) {
		edit().remove(key);
	}

	public void commit() {
		if (editor != null) {
			// Writes synchronously. A commit with nothing pending does nothing.
			editor.commit();
			editor = null;
		}
	}
}
