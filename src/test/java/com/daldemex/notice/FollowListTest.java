package com.daldemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.daldemex.R;
import com.daldemex.db.dao.FollowingDao;
import com.daldemex.model.Following;
import com.daldemex.share.FollowList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the Weibo friend picker. */
public class FollowListTest extends NoticeAppTest {

	private static Following following(String uid, String name) {
		Following following = new Following();
		following.uid = uid;
		following.screeName = name;
		following.description = name + "的简介";
		following.photo = "";
		return following;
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
		assertEquals("小红", shadowOf(activity).getResultIntent().getStringExtra("SELECTED"));
		assertTrue(activity.isFinishing());
	}
}
