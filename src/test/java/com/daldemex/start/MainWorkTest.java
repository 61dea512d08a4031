/*
 * Tests the horoscope panel on MainActivity, the daily background download, saving today's picture
 * with its notification, and sharing, with and without an account. birthday() stores a date in
 * 1990 to pick the star sign. tapMenuItem() opens the PathView menu from its anchor and taps an
 * item. The pass() calls let the menu and panel animations finish before views are clicked or
 * measured.
 */
package com.daldemex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ViewFlipper;

import com.daldemex.R;
import com.daldemex.activity.ConstelInfoActivity;
import com.daldemex.activity.MainActivity;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.util.DateUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.PreferenceStore;
import com.daldemex.view.PathView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The daily horoscope and background, saving today's picture and sharing it. */
public class MainWorkTest extends StartAppTest {

	static long birthday(int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, so month is shifted down by one; for example, birthday(8, 1)
		// is 1 August 1990 at 12:00. Seconds and milliseconds keep the current time's values.
		calendar.set(1990, month - 1, day, 12, 0);
		return calendar.getTimeInMillis();
	}

	/** Opens the PathView menu and taps item i, as the user does. */
	static void tapMenuItem(MainActivity main, int i) {
		PathView menu = (PathView) main.findViewById(R.id.path_view);
		// The anchor has id 66666 and opens the menu. The items have ids from 1 upward, so item i
		// is id i + 1.
		menu.findViewById(66666).performClick();
		pass(1000);
		menu.findViewById(i + 1).performClick();
	}

	@Test
	public void closedMenuItemsStayStackedAboveTheAnchorWhenLaidOutAgain() {
		PathView menu = (PathView) startMain().findViewById(R.id.path_view);
		View anchor = menu.findViewById(66666), item = menu.findViewById(1);
		// Closed items sit above the anchor, so the gap is positive.
		int gap = anchor.getTop() - item.getTop();
		assertTrue(gap > 0);
		// Opening and then closing the menu, each with its animation time, leaves the items in the
		// closed state.
		anchor.performClick();
		pass(1000);
		anchor.performClick();
		pass(1000);
		// The menu is measured and laid out 100 px taller, and the closed items must keep the same
		// gap to the anchor.
		int width = menu.getWidth(), height = menu.getHeight() + 100;
		menu.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, width, height);
		assertEquals(gap, anchor.getTop() - item.getTop());
	}

	@Test
	public void horoscopeOfTheStoredBirthdayFillsThePanelAndOpensItsDetails() {
		UserPrefs.setBirthday(RuntimeEnvironment.getApplication(), birthday(8, 1));
		MainActivity main = startMain();
		assertEquals("狮子座", text(main, R.id.name_text));
		waitUntil(() -> main.findViewById(R.id.constellation_panel).getVisibility() == View.VISIBLE);
		// For the 1 August birthday, the horoscope request asks for id 4.
		assertEquals("4", server.last("/xz/get.action").get("id"));
		assertEquals("100", text(main, R.id.love_score));
		assertEquals("爱情运势：80", text(main, R.id.wealth_score));
		assertEquals("工作状况：80", text(main, R.id.work_score));
		assertEquals(R.drawable.leo_bg,
				drawableOf((ImageView) main.findViewById(R.id.constellation_image)));

		main.findViewById(R.id.constellation_info).performClick();
		Intent details = nextStarted(main);
		// The details screen is built from the intent the panel started, and the test checks its
		// texts and one star rating.
		ConstelInfoActivity info = Robolectric.buildActivity(ConstelInfoActivity.class, details).setup().get();
		List<String> texts = texts(info.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("狮子座", "07/23~08/22", "金色", "射手座",
				"光芒四射，容易得到赏识。", DateUtil.formatNow("yyyy-MM-dd"))));
		assertEquals(4.4f, ((RatingBar) info.findViewById(R.id.starBar5)).getRating(), 0.01f);
	}

	@Test
	public void aBirthdayAtTheTurnOfTheYearIsCapricornWithItsOwnPicture() {
		// For a birthday of 5 January, at the turn of the year, the request asks for id 9.
		UserPrefs.setBirthday(RuntimeEnvironment.getApplication(), birthday(1, 5));
		MainActivity main = startMain();
		assertEquals("摩羯座", text(main, R.id.name_text));
		assertEquals(R.drawable.capricornus_bg,
				drawableOf((ImageView) main.findViewById(R.id.constellation_image)));
		waitUntil(() -> server.last("/xz/get.action") != null);
		assertEquals("9", server.last("/xz/get.action").get("id"));
	}

	@Test
	public void dailyBackgroundIsDownloadedOnceADayIntoTheStarImage() {
		MainActivity main = startMain();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.flipper);
		// The flipper moves to child 1 once the download is shown, and today's date is stored so
		// the next start skips the download.
		waitUntil(() -> flipper.getDisplayedChild() == 1);
		assertTrue(((ImageView) main.findViewById(R.id.star_image)).getDrawable() instanceof BitmapDrawable);
		assertEquals(DateUtil.formatNow("yyyy-MM-dd"), PreferenceStore.getInstance(main).getString("cur_date"));
		assertTrue(new File(PathUtil.getPicDir(), "xingzuobg").isFile());

		MainActivity again = startMain();
		// A second start shows the saved file at once. After 500 ms there is still only one
		// background request.
		assertTrue(((ImageView) again.findViewById(R.id.bg_image)).getDrawable() instanceof BitmapDrawable);
		pass(500);
		assertEquals(1, requests("/xz/getTodayXZBG.action"));
	}

	@Test
	public void savingTodaysPictureNotifiesWhileSavingAndWhenSaved() {
		MainActivity main = startMain();
		tapMenuItem(main, 0);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 1 is reused while saving and when saved, so the wait is for its title to
		// change to the saved one.
		waitUntil(() -> notifications.getActiveNotifications().length == 1 && "今日图片已保存".equals(
				shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE)));
		Notification saved = shadowOf(notifications).getNotification(1);
		assertEquals("点击查看图片", saved.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, saved.getSmallIcon().getResId());
		assertEquals(Notification.FLAG_NO_CLEAR, saved.flags & Notification.FLAG_NO_CLEAR);
		File[] pictures = new File(PathUtil.getWallpaperDir()).listFiles();
		assertEquals(1, pictures.length);
		// The one file in the wallpaper folder has the same byte length as the server's picture,
		// so the whole image was saved.
		assertEquals(new File("stubs/server/pic/xingzuo.png").length(), pictures[0].length());
	}

	@Test
	public void sharingTodayEarnsTheBonusForAnActivatedUser() {
		login(EMAIL);
		MainActivity main = startMain();
		// Sharing is tapped only after the captured background file exists and the panel is shown.
		waitUntil(() -> new File(PathUtil.getPicDir() + "capture_bg").isFile());
		waitUntil(() -> main.findViewById(R.id.constellation_panel).getVisibility() == View.VISIBLE);
		tapMenuItem(main, 2);
		pass(1000);
		waitUntil(() -> "分享成功，获得 2 积分".equals(toast()));
		// The test expects a balance of 102 after the share bonus.
		assertEquals(102, server.store.points(server.accounts.byEmail.get(EMAIL)).balance);
	}

	@Test
	public void aNewUserIsOfferedRegistrationBeforeSharing() {
		MainActivity main = startMain();
		// Without an account, share item 2 asks about registering first, and a positive answer
		// opens registration.
		tapMenuItem(main, 2);
		assertTrue(dialogTexts().contains("注册激活后分享可获得积分，是否先去注册？"));
		tapDialog(true);
		assertEquals(".activity.RegisterActivity", startedClass(main));
	}
}
