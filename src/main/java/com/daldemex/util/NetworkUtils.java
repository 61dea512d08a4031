/*
 * Both methods give the same answer. hasAccount only delegates to isLoggedIn, so changing
 * isLoggedIn changes both.
 */
package com.daldemex.util;

import android.content.Context;

/**
 * Account state checks of the later screens: an account counts once this device holds an
 * activated one (the same check as CodeCheckUtil.isSdkReady).
 */
public final class NetworkUtils {

	public static boolean isLoggedIn(Context context) {
		return CodeCheckUtil.isSdkReady(context);
	}

	public static boolean hasAccount(Context context) {
		return isLoggedIn(context);
	}

}
