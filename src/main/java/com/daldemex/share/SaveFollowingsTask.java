/*
 * Runs the database write on a thread of its own, away from the caller's thread. It keeps the list
 * by reference and passes it unchanged to FollowingDao.saveFollowings.
 */
package com.daldemex.share;

import com.daldemex.db.dao.FollowingDao;
import com.daldemex.model.Following;

import java.util.List;

/**
 * Stores a page of followings in the cache.
 */
final class SaveFollowingsTask extends Thread {

	final FollowList activity;
	private final List<Following> followings;

	SaveFollowingsTask(FollowList activity, List<Following> followings) {
		this.activity = activity;
		this.followings = followings;
	}

	@Override
	public final void run() {
		new FollowingDao(activity).saveFollowings(followings);
	}
}
