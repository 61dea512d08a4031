/*
 * Checks two small screens that only display what their intent hands them. The web page screen
 * puts its title in a text view and loads its URL into the EdaoWebView. The WeChat entry activity,
 * given a show request, toasts the extra info that came with it.
 */
package com.daldemex.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daldemex.R;
import com.daldemex.activity.WebViewActivity;
import com.daldemex.view.EdaoWebView;
import com.daldemex.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The web page screen and the WeChat entry. */
public class PagesTest extends NoticeAppTest {

	@Test
	public void webPageScreenShowsTitleAndLoadsUrl() {
		// Any URL on the test server will do, because the assertion compares the loaded URL
		// exactly.
		String url = server.base() + "/favorable/GetContentById.action?favId=1";
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
				WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "等级说明", url)).setup().get();
		assertEquals("等级说明", text(activity, R.id.pageTile));
		EdaoWebView web = (EdaoWebView) activity.findViewById(R.id.et_text);
		assertEquals(url, shadowOf(web.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void weChatEntryShowsTheMessageItIsHanded() {
		// This intent is shaped like a WeChat show-message request: the request type and the text
		// travel as WechatHandlerActivity extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW)
				.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "来自微信的消息");
		Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
		assertEquals("来自微信的消息", toast());
	}
}
