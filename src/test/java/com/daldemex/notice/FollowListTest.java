/*
 * Feeds the friend picker its data directly. Pages of the platform's friend list go in through the
 * activity's onComplete callback, and cached friends come from FollowingDao. Binding rows with
 * row() stands in for scrolling, since the picker asks for the next page when its last loaded row
 * is bound. Search text filters the shown list, and a tap returns the chosen screen name and
 * finishes the screen.
 */
package com.daldemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;

import com.daldemex.R;
import com.daldemex.db.dao.FollowingDao;
import com.daldemex.model.Following;
import com.daldemex.share.FollowList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Weibo friend picker. */
public class FollowListTest extends NoticeAppTest {

	private static Following following(String uid, String name) {
		Following following = new Following();
		following.uid = uid;
		following.screenName = name;
		following.description = name + "的简介";
		following.photo = "";
		return following;
	}

	/** A page of the platform's friend list: count users from number first on, of total. */
	private static HashMap<String, Object> friends(int first, int count, int total) {
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		// Ids run from first to first + count - 1, so friends(30, 5, 35) gives users 30 to 34 of
		// 35.
		for (int i = first; i < first + count; i++) {
			HashMap<String, Object> user = new HashMap<String, Object>();
			user.put("id", i);
			user.put("name", "好友" + i);
			users.add(user);
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("users", users);
		data.put("total_number", total);
		return data;
	}

	@Test
	public void friendPagesStopAtTheTotal() {
		FollowList activity = Robolectric.buildActivity(FollowList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_follows);
		// The picker's loading dialog has to close before pages are fed in.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		activity.onComplete(null, Platform.ACTION_GETTING_FRIEND_LIST, friends(0, 30, 35));
		waitUntil(() -> list.getAdapter().getCount() == 30);
		// Binding row 29, the last of the first page, requests the next page, and idle() lets that
		// request run before the next page arrives.
		row(list, 29);
		idle();
		activity.onComplete(null, Platform.ACTION_GETTING_FRIEND_LIST, friends(30, 5, 35));
		waitUntil(() -> list.getAdapter().getCount() == 35);
		// Binding the last of the 35 asks the platform for no further page.
		row(list, 34);
		// An idle main looper shows that nothing further was posted.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void pickerShowsCachedFriendsSearchesAndReturnsThePick() {
		List<Following> cached = new ArrayList<Following>();
		cached.add(following("1", "小明"));
		cached.add(following("2", "小红"));
		new FollowingDao(RuntimeEnvironment.getApplication()).saveFollowings(cached);
		FollowList activity = Robolectric.buildActivity(FollowList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_follows);
		waitUntil(() -> list.getAdapter().getCount() == 2);

		((EditText) activity.findViewById(R.id.et_search)).setText("红");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The pick comes back under "SELECTED" as the screen name.
		assertEquals("小红", shadowOf(activity).getResultIntent().getStringExtra("SELECTED"));
		assertTrue(activity.isFinishing());
	}
}
