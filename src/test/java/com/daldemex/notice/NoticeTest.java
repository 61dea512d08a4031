/*
 * Drives the notice screens against the test server kept by NoticeAppTest. Each test logs in or
 * activates through the base class, builds an activity with Robolectric, then polls with waitUntil
 * until the background loads land, and only then asserts on list rows, started intents and the
 * server's recorded state. The list test follows notice 101 from an unread row, through opening
 * it, to the server's read set and back again after a refresh. The board tests check grouping by
 * sender and unread counts. The info tests check page loading, bookmarking and the prompts shown
 * when there is no account or session.
 */
package com.daldemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.daldemex.R;
import com.daldemex.activity.LoginActivity;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.NoticeBoardActivity;
import com.daldemex.activity.NoticeInfoActivity;
import com.daldemex.activity.NoticeListActivity;
import com.daldemex.activity.RegisterActivity;
import com.daldemex.view.EdaoWebView;
import com.daldemex.view.RefreshExpandableListView;
import com.daldemex.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The notice list and board, and reading and bookmarking a notice. */
public class NoticeTest extends NoticeAppTest {

	@Test
	public void noticeListPagesAndMarksRead() {
		// The session must exist before the screen is built, because its first page request goes
		// out from setup().
		login(EMAIL);
		NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class,
				new Intent().putExtra("custId", 11)).setup().get();
		RefreshListView list = (RefreshListView) activity.findViewById(R.id.notice_listview);
		// The first page holds 10 rows, and the test waits for it because the page arrives off the
		// main thread.
		waitUntil(() -> items(list).getCount() == 10);
		assertTrue(rowTexts(list, 0).contains("账号安全升级通知"));
		assertEquals(R.drawable.icon_notice_unread, drawableOf((ImageView) row(list, 0).findViewById(R.id.nf_icon)));

		// A next page lost to the network is asked for again by the next load-more.
		assertEquals("2", pageAfterFailedLoadMore(() -> tapLoadMore(list), "/annouce/GetAnnouces.action"));
		// The retried page 2 adds 2 rows (10 + 2 = 12). A short last page ends paging, so the
		// load-more footer is removed and the footer count drops to 0.
		waitUntil(() -> items(list).getCount() == 12);
		assertEquals(0, list.getFooterViewsCount());

		// Opening a notice marks its row read and starts its screen, which marks it on the server.
		tapRow(list, 0);
		// nextStarted pops the intent that the row tap started. The info screen is built from that
		// same intent, so it reads the same notice id, 101.
		Intent opened = nextStarted(activity);
		assertEquals(101, opened.getLongExtra("extras_annouce_id", 0));
		assertEquals(R.drawable.icon_notice_read, drawableOf((ImageView) row(list, 0).findViewById(R.id.nf_icon)));
		Robolectric.buildActivity(NoticeInfoActivity.class, opened).setup();
		// getOrDefault keeps the poll from failing before the server has any read set for this
		// email.
		waitUntil(() -> server.notice.read.getOrDefault(EMAIL, java.util.Collections.emptySet()).contains(101L));

		list.beginRefresh();
		// Waiting for the third list request as well means the wait only ends on the refresh's own
		// reply, not on a list still showing rows from before.
		waitUntil(() -> items(list).getCount() == 10 && requests("/annouce/GetAnnouces.action") == 3);
		// After a reload from the server, the read icon still shows, so the read state comes back
		// from the server and not only from the row flipped locally.
		assertEquals(R.drawable.icon_notice_read, drawableOf((ImageView) row(list, 0).findViewById(R.id.nf_icon)));
	}

	@Test
	public void noticeBoardGroupsBySenderWithUnreadCounts() {
		login(EMAIL);
		NoticeBoardActivity activity = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
		RefreshExpandableListView list = (RefreshExpandableListView) activity.findViewById(R.id.refresh_expandable_listview);
		// The board holds three sender groups. Each group row shows the sender name and then its
		// unread count.
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("[账号安全中心, 12]", groupTexts(list, 0).toString());
		assertEquals("[积分乐园, 1]", groupTexts(list, 2).toString());
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));

		// This uses a check from the base class: a pull that is let go before it triggers a
		// refresh must hide the list header again.
		assertCancelledPullHidesHeader(list);

		// A child opens the notice and lowers its sender's count.
		list.performItemClick(new View(activity), list.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		// Child (0,0) is notice 101. Opening it lowers the first group's count from 12 to 11
		// without reloading the board.
		assertEquals(101, nextStarted(activity).getLongExtra("extras_annouce_id", 0));
		assertEquals("[账号安全中心, 11]", groupTexts(list, 0).toString());

		// A group opens that sender's whole list.
		list.performItemClick(new View(activity), list.getFlatListPosition(
				ExpandableListView.getPackedPositionForGroup(1)), 0);
		// Tapping a group opens NoticeListActivity for that sender, and its custId (12 for group
		// 1) is handed on as an int extra.
		Intent sender = nextStarted(activity);
		assertEquals(NoticeListActivity.class.getName(), sender.getComponent().getClassName());
		assertEquals(12, sender.getIntExtra("custId", 0));
	}

	@Test
	public void comingBackFromASenderRefreshesTheUnreadBadge() {
		login(EMAIL);
		// The board is started inside MainActivity's LocalActivityManager so that it has a parent.
		// The parent's tab button carries the badge, and getParent() only finds it through the
		// ParentActivity shadow fallback.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getLocalActivityManager().startActivity("board", new Intent(main, NoticeBoardActivity.class));
		NoticeBoardActivity board = (NoticeBoardActivity) main.getLocalActivityManager().getActivity("board");
		RefreshExpandableListView list = (RefreshExpandableListView) board.findViewById(R.id.refresh_expandable_listview);
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		// Clearing the log makes the GetNoRead count below count only requests made after the
		// result arrives.
		server.requests.clear();
		// This stands in for coming back from a sender's list with RESULT_OK.
		shadowOf(board).callOnActivityResult(0, Activity.RESULT_OK, null);
		View badge = main.findViewById(R.id.rbtn_tab_notice_board);
		waitUntil(() -> requests("/annouce/GetNoRead.action") > 0
				&& shadowOf(badge.getBackground()).getCreatedFromResId() == R.drawable.tab_notice_new);
	}

	/**
	 * The group view is built fresh from the adapter with no view to reuse, so its texts show the
	 * adapter's current counts rather than a row already on screen.
	 */
	private static java.util.List<String> groupTexts(ExpandableListView list, int group) {
		return texts(list.getExpandableListAdapter().getGroupView(group, true, null, list));
	}

	@Test
	public void readingANoticeShowsItsPageAndBookmarksIt() {
		login(EMAIL);
		NoticeInfoActivity activity = Robolectric.buildActivity(NoticeInfoActivity.class,
				NoticeInfoActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), 202)).setup().get();
		EdaoWebView web = (EdaoWebView) activity.findViewById(R.id.web_view);
		// The web view loads the notice body straight from the server URL, with the notice id as
		// the annouceId query parameter.
		assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().contains("/annouce/GetContentById.action?annouceId=202"));
		Button bookmark = (Button) activity.findViewById(R.id.btn_bookmark);
		// The bookmark button is only shown after a background step, so the test polls for it.
		waitUntil(() -> bookmark.getVisibility() == View.VISIBLE);
		assertTrue(bookmark.isEnabled());

		bookmark.performClick();
		// Once the server accepts the bookmark, the button is disabled and shows the bookmarked
		// text. The server keys bookmarks by email and then by notice id.
		waitUntil(() -> !bookmark.isEnabled());
		assertEquals("已收藏", bookmark.getText().toString());
		assertTrue(server.notice.bookmarks.get(EMAIL).containsKey(202L));
	}

	@Test
	public void bookmarkingAsksToRegisterOrLogIn() {
		NoticeInfoActivity activity = Robolectric.buildActivity(NoticeInfoActivity.class,
				NoticeInfoActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), 101)).setup().get();
		// With no account at all, the bookmark tap opens registration.
		activity.findViewById(R.id.btn_bookmark).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

		// With an account but no session, the tap opens a login question instead. A positive
		// answer starts LoginActivity.
		activate(EMAIL);
		activity.findViewById(R.id.btn_bookmark).performClick();
		assertTrue(dialogTexts().contains("您还没有登录，现在登录吗？"));
		tapDialog(true);
		assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		// Neither path ever sends the bookmark request.
		assertEquals(0, requests("/annouce/addAnnouceFav.action"));
	}
}
