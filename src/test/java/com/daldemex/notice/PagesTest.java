package com.daldemex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.daldemex.R;
import com.daldemex.activity.OffenVisitWebActivity;
import com.daldemex.activity.SupportWebActivity;
import com.daldemex.activity.WebViewActivity;
import com.daldemex.view.EdaoWebView;
import com.daldemex.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 8, 9 and 11: the site lists, the web page screen and the WeChat entry. */
public class PagesTest extends NoticeAppTest {

	@Test
	public void frequentAndSupportedSitesOpenInTheBrowser() {
		login(EMAIL);
		OffenVisitWebActivity frequent = Robolectric.buildActivity(OffenVisitWebActivity.class).setup().get();
		GridView grid = (GridView) frequent.findViewById(R.id.site_grid_view);
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent site = nextStarted(frequent);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(server.base() + "/site/bbs.html", site.getDataString());

		SupportWebActivity supported = Robolectric.buildActivity(SupportWebActivity.class).setup().get();
		ListView list = (ListView) supported.findViewById(R.id.webSiteList);
		waitUntil(() -> items(list).getCount() == 3);
		tapRow(list, 2);
		assertEquals(server.base() + "/site/disk.html", nextStarted(supported).getDataString());
	}

	@Test
	public void webPageScreenShowsTitleAndLoadsUrl() {
		String url = server.base() + "/favorable/GetContentById.action?favId=1";
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
				WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "等级说明", url)).setup().get();
		assertEquals("等级说明", text(activity, R.id.pageTile));
		EdaoWebView web = (EdaoWebView) activity.findViewById(R.id.et_text);
		assertEquals(url, shadowOf(web.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void weChatEntryShowsTheMessageItIsHanded() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW)
				.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "来自微信的消息");
		Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
		assertEquals("来自微信的消息", toast());
	}
}
