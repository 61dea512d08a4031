/*
 * Handles FollowList's messages on the handler's looper, changing loadingDialog, followAdapter and
 * isSearching there. Messages 3 and 4 share the default branch, which clears isSearching and
 * dismisses the dialog. msg.obj is cast to a list for every message, even those that carry none.
 */
package com.daldemex.share;

import android.os.Handler;
import android.os.Message;

import com.daldemex.model.Following;

import java.util.List;

/**
 * Runs FollowList's messages on its thread: 0 a page from the platform, 1 no cached followings,
 * 2 followings to show, 3 error, 4 cancel.
 */
final class MessageHandler extends Handler {

	final FollowList activity;

	MessageHandler(FollowList activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		List<Following> followings = (List<Following>) msg.obj;
		switch (msg.what) {
		// A page is appended to the shown items and also written to the cache through
		// saveFollowings. A null page only dismisses the dialog, and clears the list when
		// isSearching was set.
		case 0:
			activity.loadingDialog.dismiss();
			// The first page of a refresh replaces the shown list.
			if (activity.isSearching) {
				activity.isSearching = false;
				activity.followAdapter.clearItems();
			}
			if (followings != null) {
				activity.followAdapter.addItems(followings);
				activity.saveFollowings(followings);
			}
			break;
		case 1:
			activity.refreshFollowings();
			break;
		// Message 2 replaces the shown items instead of appending.
		case 2:
			activity.loadingDialog.dismiss();
			activity.followAdapter.clearItems();
			activity.followAdapter.addItems(followings);
			break;
		default:
			activity.isSearching = false;
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
