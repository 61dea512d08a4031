// Stand-in for ShareSDK's Platform, only the members this app calls (plus share, which the
// OnekeyShare stand-in uses). There is no network account behind it: a share is done as far as
// it can be here and reported complete; a friend list is answered with what this install holds,
// which is no friends. Results reach the listener on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Platform {

	/** The action reported for a friend-list request. */
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	/** The action reported for a share. */
	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers with "users" (a list of user maps, empty: no account is signed in here) and
	 * "total_number" (how many there are).
	 */
	public void listFriend(int count, int page, String account) {
		// The friend list is always empty and no request is made in this stub, unlike ShareSDK,
		// which asks the platform's service for it.
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("users", users);
		res.put("total_number", Integer.valueOf(users.size()));
		complete(ACTION_GETTING_FRIEND_LIST, res);
	}

	/** Shares the given content (text, title, url, imagePath) and reports it back as done. */
	public void share(HashMap<String, Object> params) {
		// Nothing is sent in this stub; the share is reported complete at once, where ShareSDK
		// sends it to the platform and reports the outcome.
		complete(ACTION_SHARE, new HashMap<String, Object>(params));
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener target = listener;
		if (target == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onComplete(Platform.this, action, res);
			}
		});
	}
}
