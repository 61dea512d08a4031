/*
 * Runs the lookup on its own thread and hands the result to FollowList.showFollowings. query must
 * not be null, because its length is read first.
 */
package com.daldemex.share;

import com.daldemex.db.dao.FollowingDao;

/**
 * Searches the cached followings by screen name; an empty query shows them all.
 */
final class SearchFollowingsTask extends Thread {

	final FollowList activity;
	private final String query;

	SearchFollowingsTask(FollowList activity, String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public final void run() {
		FollowingDao dao = new FollowingDao(activity);
		activity.showFollowings(query.length() == 0 ? dao.getAllFollowings() : dao.searchFollowings(query));
	}
}
