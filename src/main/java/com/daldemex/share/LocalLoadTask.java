/*
 * Reads the whole cache through FollowingDao on its own thread. Only a null result posts message
 * 1, which starts a refresh; an empty list is shown as an empty list.
 */
package com.daldemex.share;

import com.daldemex.db.dao.FollowingDao;

import java.util.List;

/**
 * Loads the cached followings; with none cached FollowList refreshes them from the platform.
 */
final class LocalLoadTask extends Thread {

	final FollowList activity;

	LocalLoadTask(FollowList activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		List followings = new FollowingDao(activity).getAllFollowings();
		if (followings == null) {
			activity.postMessage(1, null);
		} else {
			activity.showFollowings(followings);
		}
	}
}
