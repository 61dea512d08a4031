// Stand-in for the Baidu push SDK's PushManager, only the members this app calls. There is no
// push cloud here: startWork binds at once, giving this install a user id and channel id made up
// once and kept in its preferences, and reports the bind to the app's push receiver the way the
// push service would, as a RECEIVE broadcast (see FrontiaPushMessageReceiver).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public class PushManager {

	private static final String PREFS = "baidu_push_stand_in";
	/** The error code reported when startWork is given no api key. */
	private static final int ERROR_NOT_BOUND = 1;

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = prefs(context);
		Intent result = result(context, FrontiaPushMessageReceiver.METHOD_BIND);
		if (apiKey == null || apiKey.length() == 0) {
			result.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NOT_BOUND);
		} else {
			Random random = new Random();
			if (!prefs.contains("user_id")) {
				prefs.edit().putString("user_id", String.valueOf(random.nextLong() & Long.MAX_VALUE))
						.putString("channel_id", String.valueOf(random.nextLong() & Long.MAX_VALUE)).commit();
			}
			prefs.edit().putBoolean("started", true).putString("api_key", apiKey).commit();
			result.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0)
					.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, apiKey)
					.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, prefs.getString("user_id", null))
					.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, prefs.getString("channel_id", null));
		}
		context.sendBroadcast(result);
	}

	/** Push stops: a later call finds this install unbound. */
	public static void stopWork(Context context) {
		// In this stub stopWork only clears a flag and sends no result, so onUnbind never fires.
		// The Baidu push SDK reports the unbind to the receiver's onUnbind.
		prefs(context).edit().putBoolean("started", false).commit();
	}

	/** This stand-in keeps no tags, so there is nothing to remove. */
	public static void delTags(Context context, List<String> tags) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static Intent result(Context context, String method) {
		return new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
	}
}
