/*
 * Covers the points-exchange flow: the paged list in IntStoreActivity's second tab, the detail
 * screen's exchange and share buttons, and each refusal the server returns. item rebuilds an
 * exchange from the server's own record, so the detail screen receives what the list would hand
 * it, and open starts IntExcInfoActivity with it. Refusals come from server state that differs
 * from the status passed in, so the server's answer, not the screen's copy, decides the outcome.
 */
package com.daldemex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.IntExcInfoActivity;
import com.daldemex.activity.IntStoreActivity;
import com.daldemex.model.IntExc;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.RefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The exchange list, exchanging an item and sharing it. */
public class ExchangeTest extends StoreAppTest {

	/** An exchange item as the list hands it to the detail screen, with another status if given. */
	IntExc item(long id, int status) {
		// deepCopy leaves the server's record untouched while the copy gets an absolute picture
		// URL and the chosen status.
		JsonObject json = server.store.find(server.store.exchanges, id).deepCopy();
		json.addProperty("picUrl", server.url(json.get("picUrl").getAsString()));
		json.addProperty("currentStatus", status);
		return JsonUtil.fromJson(json.toString(), IntExc.class);
	}

	IntExcInfoActivity open(long id, int status) {
		return Robolectric.buildActivity(IntExcInfoActivity.class,
				IntExcInfoActivity.createIntent(RuntimeEnvironment.getApplication(), item(id, status))).setup().get();
	}

	@Test
	public void exchangeListPagesAndOpensARow() {
		verifiedLogin();
		IntStoreActivity store = Robolectric.buildActivity(IntStoreActivity.class).setup().get();
		// The balance shows only after the logged-in user's points arrive.
		waitUntil(() -> "100".equals(text(store, R.id.balance)));
		store.findViewById(R.id.second_tab).performClick();
		// The tab is a child activity of the local activity manager, looked up by its tag.
		Activity tab = store.getLocalActivityManager().getActivity("tab_int_exc");
		RefreshListView list = (RefreshListView) tab.findViewById(R.id.refresh_listview);
		waitUntil(() -> items(list).getCount() == 10);
		assertEquals("[10元话费, 有效期：2014-01-01 - 2014-12-31, 20 积分兑换, 可兑换]", rowTexts(list, 0).toString());
		// A refused next page is asked for again by the next load-more.
		System.setProperty("edao.server", server.base() + "/gone");
		// With the base URL pointing at a missing path, this load-more fails and adds no rows.
		tapLoadMore(list);
		waitUntil(() -> "请求失败，请稍后再试".equals(toast()));
		System.setProperty("edao.server", server.base());
		tapLoadMore(list);
		// Page 2 adds two rows to the ten of page 1, so 10 + 2 = 12.
		waitUntil(() -> items(list).getCount() == 12);
		assertEquals("2", server.last("/user/GetChangeInfos.action").get("page"));

		tapRow(list, 2);
		// The tapped row's item reaches the detail screen as a serialized extra.
		Intent opened = nextStarted(tab);
		assertEquals(203, ((IntExc) opened.getSerializableExtra("extras_int_exc")).getId());
	}

	@Test
	public void exchangingSpendsPointsAndLinksToMyExchanges() {
		verifiedLogin();
		IntExcInfoActivity activity = open(201, 1);
		TextView quota = (TextView) activity.findViewById(R.id.last_award_text);
		// The remaining quota of 50 loads before any exchange.
		waitUntil(() -> "剩余 50 份".equals(quota.getText().toString()));

		// The confirm dialog states the cost. After success the balance drops by 20 (100 - 20 =
		// 80), the quota by one (50 - 1 = 49), and the item becomes the account's first exchange.
		click(activity, R.id.draw_lottery_button);
		assertTrue(dialogTexts().contains("本次兑换将消耗 20 积分，确定兑换吗？"));
		tapDialog(true);
		waitUntil(() -> dialogTexts().contains("兑换成功"));
		assertEquals(80, balance());
		assertEquals(49, server.store.find(server.store.exchanges, 201).get("quota").getAsInt());
		assertEquals("10元话费", server.store.exchanged(server.accounts.byEmail.get(EMAIL)).get(0)
				.getAsJsonObject().get("name").getAsString());

		// The success dialog's positive button leads to MyIntExcActivity.
		tapDialog(true);
		assertEquals(".activity.MyIntExcActivity", startedClass(activity));
	}

	@Test
	public void sharingAnExchangeCountsItAndEarnsPoints() {
		verifiedLogin();
		IntExcInfoActivity activity = open(201, 1);
		click(activity, R.id.share_button);
		// Option 1 of the share list is picked. The share earns 2 points (100 + 2 = 102), and the
		// server records shareCounts for item 201.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		waitUntil(() -> "分享成功，获得 2 积分".equals(toast()));
		waitUntil(() -> server.store.find(server.store.exchanges, 201).has("shareCounts"));
		assertEquals(102, balance());
	}

	@Test
	public void eachRefusedExchangeShowsItsReason() {
		verifiedLogin();
		// Items whose status changed after the list was loaded, one sold out, one once per account.
		assertEquals("兑换活动还未开始", refusal(210));
		assertEquals("兑换活动已结束", refusal(211));
		assertEquals("该项已被兑换完", refusal(209));
		// Item 208 succeeds once, and then the same account is refused.
		exchange(open(208, 1));
		waitUntil(() -> dialogTexts().contains("兑换成功"));
		assertEquals("您的兑换次数已达上限", refusal(208));

		// Too few points: the dialog offers the points rules.
		server.store.points(server.accounts.byEmail.get(EMAIL)).balance = 5;
		// With 5 points, below the cost of 20, the dialog's positive button opens the points rules
		// in a WebViewActivity.
		IntExcInfoActivity activity = open(201, 1);
		exchange(activity);
		waitUntil(() -> dialogTexts().contains("您的积分不足"));
		tapDialog(true);
		Intent rules = nextStarted(activity);
		assertTrue(rules.getComponent().getClassName().endsWith("WebViewActivity"));

		// An account whose mail is not confirmed is told so.
		server.accounts.byEmail.get(EMAIL).verified = false;
		exchange(open(201, 1));
		waitUntil(() -> dialogTexts().contains("您的账号还未通过邮箱验证，请先完成验证"));
	}

	/**
	 * Clicks exchange and confirms the cost dialog, leaving the server's answer to arrive as a new
	 * dialog.
	 */
	private static void exchange(IntExcInfoActivity activity) {
		click(activity, R.id.draw_lottery_button);
		tapDialog(true);
	}

	/**
	 * Waits for a three-text dialog whose second text is no longer the cost question, then returns
	 * that text.
	 */
	private String refusal(long id) {
		exchange(open(id, 1));
		waitUntil(() -> dialogTexts().size() == 3 && !dialogTexts().get(1).startsWith("本次兑换"));
		return dialogTexts().get(1);
	}
}
