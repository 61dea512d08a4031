/*
 * Tests the offers tab in MainActivity and the offer detail screen against the offer records on
 * the test server. offer() turns a server record into the same Preferential model the list passes
 * on, and openOffer() starts the detail screen with it. Favourite state, point totals and share
 * counts are read back from the server's maps after each action.
 */
package com.daldemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TabHost;

import com.daldemex.R;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.PreferentialActivity;
import com.daldemex.activity.PreferentialInfoActivity;
import com.daldemex.model.Preferential;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.EdaoWebView;
import com.daldemex.view.RefreshListView;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The offers tab, an offer's detail, favouriting and sharing it. */
public class OfferTest extends NoticeAppTest {

	/** An offer as the list hands it to the detail screen. */
	private Preferential offer(long favId) {
		// The lookup is a linear search by favId over the server's raw JSON records. A missing id
		// throws an AssertionError carrying that id, so a wrong fixture id fails at once.
		for (JsonElement offer : server.notice.favorables) {
			if (offer.getAsJsonObject().get("favId").getAsLong() == favId) {
				// The record's JSON text goes through server.url before JsonUtil parses it into
				// the model.
				return JsonUtil.fromJson(server.url(offer.toString()), Preferential.class);
			}
		}
		throw new AssertionError(favId);
	}

	private PreferentialInfoActivity openOffer(long favId) {
		// The whole Preferential travels in the intent, so the detail screen starts without a list
		// lookup.
		return Robolectric.buildActivity(PreferentialInfoActivity.class,
				PreferentialInfoActivity.createIntent(RuntimeEnvironment.getApplication(), offer(favId))).setup().get();
	}

	@Test
	public void offersTabShowsCacheThenPagesAndFiltersByCategory() {
		Preferential cached = new Preferential();
		cached.setName("上次看过的好料");
		ArrayList<Preferential> list = new ArrayList<Preferential>();
		list.add(cached);
		// The file name is the cache key the tab reads when it starts, so the one cached offer is
		// shown before any request.
		CommonUtil.writeObjectToFile(RuntimeEnvironment.getApplication(), list, "PreferentialActivity");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbtn_tab_zhanpianyi).performClick();
		PreferentialActivity offers = (PreferentialActivity) shownTab(main.getLocalActivityManager(),
				(TabHost) main.findViewById(R.id.tabhost));
		RefreshListView first = (RefreshListView) offers.findViewById(R.id.first_list);
		// No wait is needed here: the cached row is already in place right after the tab is shown.
		assertEquals(1, items(first).getCount());
		assertTrue(rowTexts(first, 0).contains("上次看过的好料"));

		// Page 1 from the server, with 5 rows, replaces the cached row.
		waitUntil(() -> items(first).getCount() == 5);
		assertTrue(rowTexts(first, 0).contains("双人火锅套餐八折"));
		// Page 2 is lost once and then retried. Its 2 rows bring the list to 7 (5 + 2), and the
		// short page removes the footer.
		assertEquals("2", pageAfterFailedLoadMore(() -> tapLoadMore(first), "/favorable/PageFavorable.action"));
		waitUntil(() -> items(first).getCount() == 7);
		assertEquals(0, first.getFooterViewsCount());

		// The category button of a food offer flips to the food offers; the title follows.
		row(first, 0).findViewById(R.id.pref_action_btn).performClick();
		// The category view has a list of its own, and the title switches to that category's name.
		RefreshListView second = (RefreshListView) offers.findViewById(R.id.second_list);
		waitUntil(() -> items(second).getCount() == 3);
		assertEquals("美食", text(main, R.id.title_text));
		assertTrue(rowTexts(second, 2).contains("咖啡买一送一"));

		// The same button inside the category list flips back to all offers and restores the tab
		// title.
		row(second, 0).findViewById(R.id.pref_action_btn).performClick();
		assertEquals("有礼好料", text(main, R.id.title_text));
	}

	@Test
	public void offerDetailShowsPageFavouriteStateAndTips() {
		login(EMAIL);
		// The favourite is seeded on the server before the screen opens. The map goes from email
		// to favId (2) to a value.
		server.notice.favourites.computeIfAbsent(EMAIL, k -> new LinkedHashMap<Long, Long>()).put(2L, 1L);
		PreferentialInfoActivity faved = openOffer(2);
		EdaoWebView web = (EdaoWebView) faved.findViewById(R.id.web_view);
		assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().contains("/favorable/GetContentById.action?favId=2"));
		Button favButton = (Button) faved.findViewById(R.id.fav_button);
		// The button text is set only after the detail screen's background favourite check, and an
		// offer that is already a favourite leaves it disabled.
		waitUntil(() -> "已收藏".equals(favButton.getText().toString()));
		assertFalse(favButton.isEnabled());

		faved.findViewById(R.id.tips).performClick();
		Intent tips = nextStarted(faved);
		assertEquals(Intent.ACTION_VIEW, tips.getAction());
		// Offer 2 has tips, which open in a browser intent to the server's desc page with the same
		// favId.
		assertEquals(server.base() + "/favorable/desc.html?favId=2", tips.getDataString());

		PreferentialInfoActivity noTips = openOffer(3);
		Button other = (Button) noTips.findViewById(R.id.fav_button);
		waitUntil(other::isEnabled);
		assertEquals("收藏", other.getText().toString());
		noTips.findViewById(R.id.tips).performClick();
		// Offer 3 has no tips, so the same tap shows a message dialog instead of starting
		// anything.
		assertTrue(dialogTexts().contains("该好料暂无详细介绍"));
	}

	@Test
	public void favouritingAnOfferGivesBonusPoints() {
		login(EMAIL);
		// The total is read before favouriting, so that the +2 check below does not depend on the
		// fixture's starting points.
		int points = server.store.points(server.accounts.byEmail.get(EMAIL)).total;
		PreferentialInfoActivity activity = openOffer(4);
		Button favButton = (Button) activity.findViewById(R.id.fav_button);
		waitUntil(favButton::isEnabled);
		favButton.performClick();
		waitUntil(() -> "恭喜您获得2积分".equals(toast()));
		assertEquals("已收藏", favButton.getText().toString());
		assertFalse(favButton.isEnabled());
		assertTrue(server.notice.favourites.get(EMAIL).containsKey(4L));
		assertEquals(points + 2, server.store.points(server.accounts.byEmail.get(EMAIL)).total);
	}

	@Test
	public void favouriteAnsweredWithErrorCodeAsksToLogIn() {
		activate(EMAIL);
		// The session id and salt are set to values the server does not know. The favourite
		// request then gets an error code back, and the app answers it with the login question.
		com.daldemex.app.EdaoApplication.sessionId = "expired";
		com.daldemex.app.EdaoApplication.checkSumSalt = "expired";
		PreferentialInfoActivity activity = openOffer(4);
		activity.findViewById(R.id.fav_button).performClick();
		waitUntil(() -> dialogTexts().contains("您还没有登录，现在登录吗？"));
		// No favourite map is ever made for this email, so nothing was stored on the server.
		assertFalse(server.notice.favourites.containsKey(EMAIL));
	}

	@Test
	public void sharingAnOfferCountsItAndAsksForBonus() {
		login(EMAIL);
		PreferentialInfoActivity activity = openOffer(5);
		activity.findViewById(R.id.share_button).performClick();
		AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
		// The share button first shows a list of platforms. Clicking item 0 picks the first one
		// and runs the share.
		shadowOf(platforms).clickOnItem(0);
		// A completed share sends two requests: one that counts the share and one that asks for
		// the bonus points.
		waitUntil(() -> requests("/user/AddFavorableShareCounts.action") > 0 && requests("/bp/updateBP.action") > 0);
		assertTrue(ShadowToast.showedToast("分享成功"));
		// offer(5) re-reads the server's current record, so the share count checked here is the
		// one the server has raised.
		waitUntil(() -> offer(5).getShareCounts() == 12 && ShadowToast.showedToast("恭喜您获得2积分"));
	}
}
