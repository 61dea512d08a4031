/*
 * Covers the notice screens' side paths: a logged-out collections screen, empty collections, a
 * failing list load and a notice that is already bookmarked. Each test builds one screen under
 * Robolectric after seeding or withholding server and login state. It then checks the prompt,
 * empty view, toast or button state that results.
 */
package com.daldemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.daldemex.R;
import com.daldemex.activity.LoginActivity;
import com.daldemex.activity.MyCollectActivity;
import com.daldemex.activity.NoticeInfoActivity;
import com.daldemex.activity.NoticeListActivity;

import java.util.LinkedHashMap;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the notice screens rest on: login prompts, empty lists, network errors, saved state. */
public class NoticeBranchTest extends NoticeAppTest {

	@Test
	public void collectionsWithoutLoginAskToLogIn() {
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		Activity offers = collectTab(collect);
		assertTrue(dialogTexts().contains("您还没有登录，现在登录吗？"));
		tapDialog(true);
		// The login screen is started from the offers tab rather than the host, and no favourites
		// request is sent while logged out.
		Intent login = nextStarted(offers);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, requests("/user/GetUserFavs.action"));
	}

	@Test
	public void emptyCollectionsShowTheirEmptyViewAndNoHint() {
		login(EMAIL);
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		Activity offers = collectTab(collect);
		View empty = offers.findViewById(R.id.empty_view);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("您还没有收藏好料", text(offers, R.id.empty_label));
		// With nothing collected the first-visit hint stays hidden, and delete-all only reports
		// the empty state in a toast.
		assertEquals(View.GONE, collect.tipPanel.getVisibility());
		click(offers, R.id.title_action_left);
		assertEquals("您还没有收藏好料", toast());
	}

	@Test
	public void networkErrorEndsTheRefreshWithAToast() {
		// The server address is set to a local port with nothing listening, so the first load
		// fails with the network toast.
		System.setProperty("edao.server", "http://127.0.0.1:1");
		NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.notice_listview);
		waitUntil(() -> "网络异常，请检查网络连接".equals(toast()));
		// After the failure the list is left with no footer and no rows.
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(0, items(list).getCount());
	}

	@Test
	public void aBookmarkedNoticeOpensAlreadyBookmarked() {
		login(EMAIL);
		JsonObject mark = new JsonObject();
		mark.addProperty("bookmarkId", 9);
		mark.addProperty("markTime", "Mar 12,2014 09:30:00 AM");
		// The bookmark is seeded for notice 103 before the screen opens, so the button has to show
		// it from the start: disabled and labelled as already bookmarked.
		server.notice.bookmarks.computeIfAbsent(EMAIL, k -> new LinkedHashMap<Long, JsonObject>()).put(103L, mark);
		NoticeInfoActivity activity = Robolectric.buildActivity(NoticeInfoActivity.class,
				NoticeInfoActivity.newIntent(RuntimeEnvironment.getApplication(), 103)).setup().get();
		Button bookmark = (Button) activity.findViewById(R.id.btn_bookmark);
		waitUntil(() -> !bookmark.isEnabled());
		assertEquals("已收藏", bookmark.getText().toString());
	}
}
