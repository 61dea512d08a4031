/*
 * Covers IntStoreActivity's lottery tab and DrawLotteryInfoActivity. It tests paging and
 * pull-to-refresh of the list while logged out, then drawing and sharing while logged in. Server
 * state is read back after each action to check points spent, joins and share counts.
 */
package com.daldemex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.daldemex.R;
import com.daldemex.activity.DrawLotteryInfoActivity;
import com.daldemex.activity.IntStoreActivity;
import com.daldemex.model.Lottery;
import com.daldemex.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store tab, the lottery list, drawing and sharing a lottery. */
public class LotteryTest extends StoreAppTest {

	@Test
	public void lotteryListPagesRefreshesAndOpensARow() {
		// Without a login the balance shows the login prompt, but the lottery list still loads.
		IntStoreActivity store = Robolectric.buildActivity(IntStoreActivity.class).setup().get();
		assertEquals("请先登录", text(store, R.id.balance));
		Activity tab = store.getLocalActivityManager().getActivity("tab_lottery");
		RefreshListView list = (RefreshListView) tab.findViewById(R.id.lv_lottery);
		waitUntil(() -> items(list).getCount() == 10);
		assertEquals("[新年红包抽奖, 有效期：2014/01/01 - 2014/12/31, 10 积分参与, 进行中]", rowTexts(list, 0).toString());

		// A cancelled pull must hide the refresh header before paging is tested.
		assertCancelledPullHidesHeader(list);

		// A refused next page is asked for again by the next load-more.
		System.setProperty("edao.server", server.base() + "/gone");
		tapLoadMore(list);
		// The failed page shows its own message and adds no rows.
		waitUntil(() -> "未知错误".equals(toast()));
		System.setProperty("edao.server", server.base());
		tapLoadMore(list);
		waitUntil(() -> items(list).getCount() == 12);
		assertEquals("2", server.last("/user/GetBonus.action").get("page"));
		// Row 11, the last row of page 2, holds an ended lottery. With no further page, the
		// load-more footer is gone.
		assertEquals("已结束", rowTexts(list, 11).get(3));
		assertEquals(0, list.getFooterViewsCount());

		// A refresh drops the appended page and reloads page 1. This is the third list request,
		// and it brings the list back to 10 rows.
		list.beginRefresh();
		waitUntil(() -> items(list).getCount() == 10
				&& requests("/user/GetBonus.action") == 3);

		tapRow(list, 1);
		Intent opened = nextStarted(tab);
		// Row 1 opens lottery 102, passed both as an id and as the serialized Lottery.
		assertEquals(102, opened.getLongExtra("extras_id", 0));
		assertEquals("智能手环抽奖", ((Lottery) opened.getSerializableExtra("extras_lottery")).getName());
	}

	@Test
	public void drawingSpendsPointsAndLinksToMyLotteries() {
		verifiedLogin();
		DrawLotteryInfoActivity activity = openLottery(101);
		assertTrue(texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("所需积分：10", "参与人数：20")));

		// Drawing costs 10 points, so the balance goes from 100 to 90. One join is recorded for
		// 101, and joinPeoples rises from 20 to 21.
		click(activity, R.id.draw_lottery_button);
		assertTrue(dialogTexts().contains("参与本次抽奖将消耗 10 积分，确定参与吗？"));
		tapDialog(true);
		waitUntil(() -> dialogTexts().contains("参与成功，请等待开奖结果"));
		assertEquals(90, balance());
		assertEquals(Integer.valueOf(1), server.store.joins(server.accounts.byEmail.get(EMAIL)).get(101L));
		assertEquals(21, server.store.find(server.store.lotteries, 101).get("joinPeoples").getAsInt());

		tapDialog(true);
		assertEquals(".activity.MyLotteryActivity", startedClass(activity));
	}

	@Test
	public void sharingALotteryCountsItAndEarnsPoints() {
		verifiedLogin();
		DrawLotteryInfoActivity activity = openLottery(101);
		click(activity, R.id.share_button);
		// Option 0 of the share list is picked. The share is sent with subType share and earns 2
		// points.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitUntil(() -> "分享成功，获得 2 积分".equals(toast()));
		waitUntil(() -> server.store.find(server.store.lotteries, 101).has("shareCounts"));
		assertEquals(1, server.store.find(server.store.lotteries, 101).get("shareCounts").getAsInt());
		assertEquals(102, balance());
		assertEquals("share", server.last("/bp/updateBP.action").get("subType"));
	}
}
