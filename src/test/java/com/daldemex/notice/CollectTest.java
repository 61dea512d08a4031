/*
 * Checks the collections screen, a host whose tabs are separate activities: one for favourited
 * offers and one for bookmarked notices. Server state lives in server.notice.favourites and
 * server.notice.bookmarks, keyed by email. Each test seeds that state before building the screen,
 * then reaches the current tab's activity through collectTab. Rows are driven by calling the
 * list's long-click listener directly to enter selection, tapping rows to select them, and
 * pressing the tab's delete buttons. Every change is checked both in the list and on the server.
 * Lists fill only after setup has returned, so each check first waits for the expected row count.
 */
package com.daldemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.daldemex.R;
import com.daldemex.activity.MyCollectActivity;
import com.daldemex.activity.MyNoticeCollectActivity;
import com.daldemex.activity.MyPretialCollectActivity;
import com.daldemex.activity.NoticeInfoActivity;
import com.daldemex.util.PreferenceStore;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The collections screen, and favourites and bookmarks made elsewhere seen and removed there. */
public class CollectTest extends NoticeAppTest {

	private static void longPressRow(ListView list, int i) {
		// List positions count header views while the id is the data index, so row i is reported
		// at position i plus the number of headers.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i + list.getHeaderViewsCount(), i);
	}

	/** The list of the collections' tab now shown, once it holds that many rows. */
	private static ListView shownList(MyCollectActivity collect, int id, int count) {
		ListView list = (ListView) collectTab(collect).findViewById(id);
		waitUntil(() -> items(list).getCount() == count);
		return list;
	}

	/** Logs in, favourites the offers on the server and bookmarks notice 301 from its screen. */
	private LinkedHashMap<Long, Long> favouriteAndBookmark(long... offers) {
		login(EMAIL);
		LinkedHashMap<Long, Long> favs = new LinkedHashMap<Long, Long>();
		for (long offer : offers) {
			// Each offer gets the next value in insertion order, so offers 1 and 6 map to 1 and 2.
			favs.put(offer, favs.size() + 1L);
		}
		server.notice.favourites.put(EMAIL, favs);
		// The bookmark is made through the notice screen's button rather than seeded, and the wait
		// makes sure it reached the server before the collections screen loads.
		Robolectric.buildActivity(NoticeInfoActivity.class,
				NoticeInfoActivity.newIntent(RuntimeEnvironment.getApplication(), 301)).setup().get()
				.findViewById(R.id.btn_bookmark).performClick();
		waitUntil(() -> server.notice.bookmarks.containsKey(EMAIL));
		return favs;
	}

	@Test
	public void collectionsListAndDeleteAllWithOneTimeHint() {
		favouriteAndBookmark(1L, 6L);

		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView offerList = shownList(collect, R.id.refresh_listview, 2);
		assertTrue(rowTexts(offerList, 0).contains("咖啡买一送一"));
		// The hint shows on the first visit with content, and the visit count is stored under the
		// activity's name.
		assertEquals(View.VISIBLE, collect.tipPanel.getVisibility());
		assertEquals(1, PreferenceStore.getInstance(collect).getInt("MyCollectActivity"));
		collect.findViewById(R.id.overlay).performClick();
		assertEquals(View.GONE, collect.tipPanel.getVisibility());

		// A long-press enters selection, and the left title action then deletes every favourite,
		// not just the pressed one.
		longPressRow(offerList, 0);
		collectTab(collect).findViewById(R.id.title_action_left).performClick();
		waitUntil(() -> items(offerList).getCount() == 0);
		assertTrue(server.notice.favourites.get(EMAIL).isEmpty());

		collect.findViewById(R.id.tab_notice).performClick();
		ListView noticeList = shownList(collect, R.id.pull_listview, 1);
		assertTrue(rowTexts(noticeList, 0).contains("积分抽奖开始啦"));
		longPressRow(noticeList, 0);
		// The notice tab has its own delete-all button.
		collectTab(collect).findViewById(R.id.delete_all_btn).performClick();
		waitUntil(() -> items(noticeList).getCount() == 0);
		assertTrue(server.notice.bookmarks.get(EMAIL).isEmpty());
	}

	@Test
	public void collectionTabsPauseResumeAndCloseWithTheScreen() {
		login(EMAIL);
		ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
		// The offers tab has to follow the host's lifecycle: paused, resumed and destroyed along
		// with it.
		Activity offers = collectTab(controller.get());
		assertTrue(offers.isResumed());
		controller.pause();
		assertFalse(offers.isResumed());
		controller.resume();
		assertTrue(offers.isResumed());
		controller.pause().stop().destroy();
		assertTrue(offers.isDestroyed());
	}

	@Test
	public void aRefreshAfterRemovalElsewhereEmptiesBothTabs() {
		LinkedHashMap<Long, Long> favs = favouriteAndBookmark(4L);

		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView offerList = shownList(collect, R.id.refresh_listview, 1);
		// favs is the map given to the server, so clearing it stands for removal outside the
		// screen. Only the explicit refresh shows the change.
		favs.clear();
		((MyPretialCollectActivity) collectTab(collect)).onRefresh();
		waitUntil(() -> items(offerList).getCount() == 0);

		collect.findViewById(R.id.tab_notice).performClick();
		ListView noticeList = shownList(collect, R.id.pull_listview, 1);
		// Bookmarks are likewise cleared on the server before the notice tab refreshes.
		server.notice.bookmarks.get(EMAIL).clear();
		((MyNoticeCollectActivity) collectTab(collect)).onRefresh();
		waitUntil(() -> items(noticeList).getCount() == 0);
	}

	@Test
	public void favouriteAndBookmarkMadeElsewhereAreSeenAndRemovedInCollections() {
		login(EMAIL);
		LinkedHashMap<Long, Long> favs = new LinkedHashMap<Long, Long>();
		favs.put(4L, 1L);
		server.notice.favourites.put(EMAIL, favs);
		JsonObject mark = new JsonObject();
		mark.addProperty("bookmarkId", 1);
		mark.addProperty("markTime", "Mar 12,2014 10:00:00 AM");
		LinkedHashMap<Long, JsonObject> marks = new LinkedHashMap<Long, JsonObject>();
		marks.put(202L, mark);
		server.notice.bookmarks.put(EMAIL, marks);

		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView offerList = shownList(collect, R.id.refresh_listview, 1);
		assertTrue(rowTexts(offerList, 0).contains("周末郊游门票立减二十"));
		MyPretialCollectActivity offers = (MyPretialCollectActivity) collectTab(collect);
		// A load-more that fails is expected to have asked for page 2, the page after the one
		// shown.
		assertEquals("2", pageAfterFailedLoadMore(offers::onLoadMore, "/user/GetUserFavs.action"));
		// A long-press followed by a tap selects the row, and the right title action deletes only
		// the selected rows.
		longPressRow(offerList, 0);
		tapRow(offerList, 0);
		collectTab(collect).findViewById(R.id.title_action_right).performClick();
		waitUntil(() -> items(offerList).getCount() == 0);
		assertTrue(server.notice.favourites.get(EMAIL).isEmpty());

		collect.findViewById(R.id.tab_notice).performClick();
		ListView noticeList = shownList(collect, R.id.pull_listview, 1);
		assertTrue(rowTexts(noticeList, 0).contains("收藏好料送积分"));
		longPressRow(noticeList, 0);
		tapRow(noticeList, 0);
		// On the notice tab the delete-selected action is its own button.
		collectTab(collect).findViewById(R.id.delete_select_btn).performClick();
		waitUntil(() -> items(noticeList).getCount() == 0);
		assertTrue(server.notice.bookmarks.get(EMAIL).isEmpty());
	}
}
