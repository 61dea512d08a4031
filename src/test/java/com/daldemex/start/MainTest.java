/*
 * Tests MainActivity's shell. The four tabs run as child activities of its LocalActivityManager,
 * which only works under the ActivityGroupShadows. Other tests cover where the head image leads
 * for each account state, the store action, the guide overlay and the double back press. The rest
 * check the session login made at start, with its alarm and unread badge, and its failure paths.
 * server.route replaces one route's reply for a single test; startedClass gives a started
 * activity's name relative to the app package.
 */
package com.daldemex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.daldemex.R;
import com.daldemex.activity.AccountAssistantActivity;
import com.daldemex.activity.IntStoreActivity;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.NoticeBoardActivity;
import com.daldemex.activity.PreferentialActivity;
import com.daldemex.app.EdaoApplication;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.server.StandInServer.Reply;
import com.daldemex.util.PreferenceStore;
import com.daldemex.view.PanelSwitcher;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The main shell, the session login and the unread notices badge. */
public class MainTest extends StartAppTest {

	@Test
	public void fourTabsSwitchWithTheirTitles() {
		MainActivity main = startMain();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		// The first tab, the account assistant, is shown and titled on start.
		assertEquals("账号助手", text(main, R.id.title_text));
		assertTrue(main.getLocalActivityManager().getActivity("tab_my_edao") instanceof AccountAssistantActivity);

		// Each radio button switches the TabHost to its tag and sets the shell title. The tab's
		// activity is started in the LocalActivityManager under that tag.
		main.findViewById(R.id.rbtn_tab_zhanpianyi).performClick();
		assertEquals("有礼好料", text(main, R.id.title_text));
		assertTrue(main.getLocalActivityManager().getActivity("tab_zhanpianyi") instanceof PreferentialActivity);
		main.findViewById(R.id.rbtn_tab_notice_board).performClick();
		assertEquals("公告", text(main, R.id.title_text));
		assertEquals("tab_notice_board", tabs.getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getActivity("tab_notice_board") instanceof NoticeBoardActivity);
		main.findViewById(R.id.rbtn_tab_int_store).performClick();
		assertEquals("积分商城", text(main, R.id.title_text));
		assertTrue(main.getLocalActivityManager().getActivity("tab_int_store") instanceof IntStoreActivity);
	}

	@Test
	public void headImageOpensRegistrationThenTheUsersPageOnceActivated() {
		MainActivity main = startMain();
		main.findViewById(R.id.head_image).performClick();
		assertEquals(".activity.RegisterActivity", startedClass(main));
		activate(EMAIL);
		main.findViewById(R.id.head_image).performClick();
		// The same tap leads to the user's page once the account is activated.
		assertEquals(".activity.MyEdaoActivity", startedClass(main));
	}

	@Test
	public void storeActionOpensTheStoreTabAndTheStarBringsBackTheHoroscope() {
		MainActivity main = startMain(new Intent("com.daldemex.action_int_store"));
		PanelSwitcher panels = (PanelSwitcher) main.findViewById(R.id.panel_switcher);
		// The panel switch is animated, so the test lets 2 s pass before checking which panel is
		// visible.
		pass(2000);
		assertEquals("积分商城", text(main, R.id.title_text));
		assertTrue(((RadioButton) main.findViewById(R.id.rbtn_tab_int_store)).isChecked());
		assertEquals(View.VISIBLE, panels.getChildAt(0).getVisibility());
		assertEquals(View.GONE, panels.getChildAt(1).getVisibility());

		// The star icon swaps the panels: panel 1 is shown and panel 0 hidden.
		main.findViewById(R.id.star_icon).performClick();
		pass(2000);
		assertEquals(View.VISIBLE, panels.getChildAt(1).getVisibility());
		assertEquals(View.GONE, panels.getChildAt(0).getVisibility());
	}

	/** The key-up of a back press, tracked since its key-down as the window delivers it. */
	static KeyEvent backUp() {
		// FLAG_TRACKING marks this as the key-up of a key-down that was seen, which the
		// framework's back handling checks on key-up.
		return new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING);
	}

	@Test
	public void guideOverlayShowsOnceAndBackTwiceLeaves() {
		MainActivity main = startMain();
		// The overlay shows on the first focus and is hidden by a tap. It stays hidden on the next
		// focus because the preference named MainActivity now holds 1.
		main.onWindowFocusChanged(true);
		assertEquals(View.VISIBLE, main.findViewById(R.id.overlay).getVisibility());
		main.findViewById(R.id.overlay).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.overlay).getVisibility());
		main.onWindowFocusChanged(true);
		assertEquals(View.GONE, main.findViewById(R.id.overlay).getVisibility());
		assertEquals(1, PreferenceStore.getInstance(main).getInt("MainActivity"));

		// The first back press only shows a toast, and a second one finishes the activity.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, backUp());
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		main.onKeyUp(KeyEvent.KEYCODE_BACK, backUp());
		assertTrue(main.isFinishing());
	}

	@Test
	public void sessionLoginKeepsTheSessionSetsTheAlarmAndShowsTheBadge() {
		activate(EMAIL);
		MainActivity main = startMain();
		waitUntil(() -> EdaoApplication.sessionId != null);
		// The salt the app keeps is the one the server stored for this session id.
		assertEquals(server.accounts.sessions.get(EdaoApplication.sessionId).salt, EdaoApplication.checkSumSalt);
		assertEquals(EMAIL, server.last("/login/Login2Server.action").get("email"));
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// The repeating alarm is set to 60000 ms, which is one minute.
		assertEquals(60000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());

		RadioButton notices = (RadioButton) main.findViewById(R.id.rbtn_tab_notice_board);
		// Exactly one unread request goes out, and its non-zero reply switches the tab to the
		// new-notice background.
		waitUntil(() -> requests("/annouce/GetNoRead.action") == 1);
		waitUntil(() -> shadowOf(notices.getBackground()).getCreatedFromResId() == R.drawable.tab_notice_new);
	}

	@Test
	public void noUnreadNoticesRestoreThePlainTab() {
		activate(EMAIL);
		CountDownLatch badgeShown = new CountDownLatch(1);
		// The reply is held on the latch until the test has set the badge by hand. The sum-0 reply
		// must then be what restores the plain tab; otherwise it could arrive first and leave the
		// hand-set badge in place.
		server.route("/annouce/GetNoRead.action", request -> {
			badgeShown.await();
			return Reply.gzip("{\"sum\": 0}");
		});
		MainActivity main = startMain();
		RadioButton notices = (RadioButton) main.findViewById(R.id.rbtn_tab_notice_board);
		notices.setBackgroundResource(R.drawable.tab_notice_new);
		badgeShown.countDown();
		waitUntil(() -> shadowOf(notices.getBackground()).getCreatedFromResId() == R.drawable.tab_notice);
		assertEquals(1, requests("/annouce/GetNoRead.action"));
	}

	@Test
	public void refusedSessionAsksToRegisterAgainAndClearsTheAccount() {
		EdaoCode.getInstance().x15(RuntimeEnvironment.getApplication(), EMAIL, 0);
		MainActivity main = startMain();
		// The refused session shows the re-register dialog. Its positive answer starts
		// registration, and x02 returns 1 after the tap.
		waitUntil(() -> dialogTexts().contains("本机账号已失效，请重新注册激活"));
		tapDialog(true);
		assertEquals(1, EdaoCode.getInstance().x02(main));
		assertEquals(".activity.RegisterActivity", startedClass(main));
	}

	@Test
	public void failingSessionLoginIsTriedFourTimesThenRefused() {
		activate(EMAIL);
		// Every session login is answered with not found.
		server.route("/login/Login2Server.action", request -> Reply.notFound());
		startMain();
		waitUntil(() -> dialogTexts().contains("本机账号已失效，请重新注册激活"));
		// The start tries the session login four times before showing the refusal dialog.
		assertEquals(4, requests("/login/Login2Server.action"));
	}
}
