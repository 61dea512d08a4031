/*
 * Gives every caller the same private SharedPreferences file, lockpattern_state, so a value
 * written in one place can be read in another.
 */
package com.daldemex.lockpattern.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势密码的状态存储
 */
public final class StatePrefs {

	public static SharedPreferences getStatePrefs(Context context) {
		return context.getSharedPreferences("lockpattern_state", Context.MODE_PRIVATE);
	}
}
