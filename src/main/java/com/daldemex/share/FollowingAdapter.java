/*
 * Binds each Following to the platform's two-line row, with the screen name on the first line and
 * the description on the second, and reuses convertView when one is offered. Binding the last
 * position starts FollowList.loadNextPage when hasNextPage is true.
 */
package com.daldemex.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldemex.adapter.base.BaseListAdapter;
import com.daldemex.model.Following;

/**
 * Rows of followed users; binding the last row asks FollowList for the next page while one
 * remains.
 */
final class FollowingAdapter extends BaseListAdapter {

	private final LayoutInflater inflater;
	private final FollowList followList;

	FollowingAdapter(Context context, FollowList followList) {
		this.inflater = LayoutInflater.from(context);
		this.followList = followList;
	}

	final Following getFollowing(int position) {
		return (Following) getItem(position);
	}

	@Override
	protected final View createItemView(int position, View convertView) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		Following following = getFollowing(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(following.screenName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(following.description);
		// hasNextPage is cleared before loading, so binding the last row again while the page
		// loads does not ask twice. A further page needs hasNextPage set true again.
		if (position == getCount() - 1 && followList.hasNextPage) {
			followList.hasNextPage = false;
			followList.loadNextPage();
		}
		return convertView;
	}
}
