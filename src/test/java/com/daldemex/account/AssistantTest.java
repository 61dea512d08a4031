package com.daldemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldemex.R;
import com.daldemex.activity.AccountAssistantActivity;
import com.daldemex.activity.DeviceManagerActivity;
import com.daldemex.activity.LoginHistoryActivity;
import com.daldemex.activity.OffenVisitWebActivity;
import com.daldemex.activity.SupportWebActivity;
import com.daldemex.util.DateUtil;
import com.daldemex.util.PreferenceStore;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The login history, device information, the account assistant tab. */
public class AssistantTest extends AccountAppTest {

	@Test
	public void loginHistoryPagesNewestFirstAndExpandsARow() {
		login(EMAIL);
		// A copy of the first stored entry, given a later time, is appended at the end of the
		// server's list. The test still expects it on row 0, so rows must follow login time, not
		// server order.
		JsonObject latest = server.account.history(EMAIL).get(0).getAsJsonObject().deepCopy();
		latest.addProperty("loginTime", DateUtil.parseTime("2014-03-13 17:18:24", "yyyy-MM-dd HH:mm:ss"));
		server.account.history(EMAIL).add(latest);
		LoginHistoryActivity activity = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.login_history_list);
		// The first page holds 10 rows; loading more brings the total to 12, and row 11 is the
		// last.
		waitUntil(() -> items(list).getCount() == 10);
		assertEquals("[示例商城, 2014-03-13 17:18:24]", rowTexts(list, 0).toString());
		tapLoadMore(list);
		waitUntil(() -> items(list).getCount() == 12);
		assertEquals("示例邮箱", rowTexts(list, 11).get(0));

		// List position 2 is the row that rowTexts reads at index 1. A first click adds a third
		// detail text; a second click collapses the row back to two texts.
		list.performItemClick(null, 2, 2);
		assertEquals("使用Windows 7系统Chrome浏览器登陆,用Android Android 4.4确认登录", rowTexts(list, 1).get(2));
		list.performItemClick(null, 2, 2);
		assertEquals(2, rowTexts(list, 1).size());
	}

	@Test
	public void deviceInformationShowsThisDevice() {
		DeviceManagerActivity activity = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
		// The screen shows the running build's values, so the expectations are read from Build
		// itself.
		assertEquals(Build.MODEL, text(activity, R.id.device_model));
		assertEquals("Android " + Build.VERSION.RELEASE, text(activity, R.id.device_os));
		assertEquals(Build.MANUFACTURER, text(activity, R.id.device_menufactory));
	}

	@Test
	public void assistantShowsTheBannerAndCachesIt() {
		AccountAssistantActivity tab = Robolectric.buildActivity(AccountAssistantActivity.class).setup().get();
		ImageView banner = (ImageView) tab.findViewById(R.id.account_head);
		// The banner loads off the main thread; afterwards its URL is kept in preferences under
		// accountbody_img_path.
		waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable);
		String url = PreferenceStore.getInstance(tab).getString("accountbody_img_path");
		assertEquals(server.base() + "/pic/banner.png", url);

		// The next start shows the cached picture before the server answers.
		System.setProperty("edao.server", "http://127.0.0.1:1");
		AccountAssistantActivity again = Robolectric.buildActivity(AccountAssistantActivity.class).setup().get();
		assertTrue(((ImageView) again.findViewById(R.id.account_head)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void assistantLinksOpenTheirScreensOrRegistration() {
		AccountAssistantActivity tab = Robolectric.buildActivity(AccountAssistantActivity.class).setup().get();
		// Without an activated account, the security-level link leads to registration instead of
		// its own screen.
		clickButton(tab, "安全等级");
		assertEquals(".activity.RegisterActivity", startedClass(tab));
		activate(EMAIL);
		// Pairs of button label and expected started class, all clicked in turn on the same tab.
		String[][] links = {{"安全等级", ".activity.SafetyLevelActivity"}, {"登录历史", ".activity.LoginHistoryActivity"},
				{"常用网站", ".activity.OffenVisitWebActivity"}, {"支持的网站", ".activity.SupportWebActivity"},
				{"安全问题", ".activity.WebViewActivity"}};
		for (String[] link : links) {
			clickButton(tab, link[0]);
			assertEquals(link[1], startedClass(tab));
		}
	}

	@Test
	public void frequentAndSupportedSitesAreListed() {
		login(EMAIL);
		OffenVisitWebActivity often = Robolectric.buildActivity(OffenVisitWebActivity.class).setup().get();
		GridView grid = (GridView) often.findViewById(R.id.site_grid_view);
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		assertEquals("[邮箱]", texts(grid.getAdapter().getView(0, null, grid)).toString());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(server.base() + "/site/bbs.html", nextStarted(often).getDataString());

		SupportWebActivity support = Robolectric.buildActivity(SupportWebActivity.class).setup().get();
		ListView list = (ListView) support.findViewById(R.id.webSiteList);
		waitUntil(() -> items(list).getCount() == 3);
		assertEquals("[支持扫码登录]", rowTexts(list, 0).toString());
		list.performItemClick(null, 1, 1);
		assertEquals(server.base() + "/site/shop.html", nextStarted(support).getDataString());
	}
}
