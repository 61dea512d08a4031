/*
 * A thread whose only step is posting message 2 with the list, so the handler replaces the shown
 * items on its own looper.
 */
package com.daldemex.share;

import com.daldemex.model.Following;

import java.util.List;

/**
 * Hands a list of followings to FollowList's handler to be shown.
 */
final class ShowFollowingsTask extends Thread {

	final FollowList activity;
	private final List<Following> followings;

	ShowFollowingsTask(FollowList activity, List<Following> followings) {
		this.activity = activity;
		this.followings = followings;
	}

	@Override
	public final void run() {
		activity.postMessage(2, followings);
	}
}
