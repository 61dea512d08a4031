/*
 * Drives the start-area screens through Robolectric: the guide flipper, the update offer with its
 * download, checksum and forced-logout paths, the two-tab help pager, and the horoscope screens.
 * Each test builds its activity, acts through touches, clicks or changes to the server's state,
 * then reads the next started intent, the last toast or view state. offeredUpdate writes a newer
 * version into the server's update answer before MainActivity starts, so the main screen's update
 * check launches UpdateActivity; the test then replays that intent into a real activity. Tests
 * that stop the server do so only after the screens they need have loaded.
 */
package com.daldemex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ViewFlipper;

import com.daldemex.R;
import com.daldemex.activity.AstroActivity;
import com.daldemex.activity.AstroInfoActivity;
import com.daldemex.activity.HelpActivity;
import com.daldemex.activity.IndexActivity;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.UpdateActivity;
import com.daldemex.model.UpdateInfo;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.service.EdaoService;
import com.daldemex.util.PathUtil;
import com.daldemex.view.PathView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The guide, the update, the help pages and the horoscope screens. */
public class ScreensTest extends StartAppTest {

	/**
	 * Sends one synthetic touch at y 300, with downTime 0 and eventTime time, through
	 * dispatchTouchEvent so the activity routes it as it would route real input.
	 */
	static void touch(Activity activity, int action, float x, long time) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 300, 0));
	}

	/**
	 * A down and an up at the same x of 200, 50 ms apart with no movement, so the gesture reads as
	 * a tap and not as a swipe.
	 */
	static void tap(Activity activity) {
		long now = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, 200, now);
		touch(activity, MotionEvent.ACTION_UP, 200, now + 50);
	}

	/**
	 * Moves from x 400 to x 100 in 40 ms, a leftward swipe of 300 pixels; the move at 250 gives
	 * the gesture its speed.
	 */
	static void fling(Activity activity) {
		long now = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, 400, now);
		touch(activity, MotionEvent.ACTION_MOVE, 250, now + 20);
		touch(activity, MotionEvent.ACTION_UP, 100, now + 40);
	}

	@Test
	public void guidePagesFollowTapsAndFlingsThenOpenTheMainScreen() {
		// The splash action marks a first run. The first tap and the fling each advance the
		// flipper one page, and a tap on the last page (index 2) starts MainActivity and finishes.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent("com.daldemex.action_splash"))
				.setup().get();
		ViewFlipper flipper = (ViewFlipper) index.findViewById(R.id.flipper);
		tap(index);
		assertEquals(1, flipper.getDisplayedChild());
		fling(index);
		assertEquals(2, flipper.getDisplayedChild());
		tap(index);
		assertEquals(".activity.MainActivity", startedClass(index));
		assertTrue(index.isFinishing());

		// When opened from settings, three taps pass the last page but start nothing. The guide
		// only finishes and returns to its caller.
		IndexActivity fromSettings = Robolectric.buildActivity(IndexActivity.class,
				new Intent("com.daldemex.action_setting")).setup().get();
		tap(fromSettings);
		tap(fromSettings);
		tap(fromSettings);
		assertNull(startedClass(fromSettings));
		assertTrue(fromSettings.isFinishing());
	}

	/**
	 * Builds the update screen for the given updateType. It seeds version 2.0 into the server's
	 * update answer so that MainActivity's check offers it.
	 */
	UpdateActivity offeredUpdate(int updateType) {
		server.start.update.addProperty("versionCode", 2);
		server.start.update.addProperty("versionName", "2.0");
		server.start.update.addProperty("updateType", updateType);
		MainActivity main = startMain();
		// The check answers asynchronously, so the test waits for the started intent instead of
		// reading it at once.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = nextStarted(main);
		assertEquals(".activity.UpdateActivity", intent.getComponent().getShortClassName());
		assertEquals("2.0", ((UpdateInfo) intent.getSerializableExtra("updateInfo")).getVersionName());
		// The captured intent, which carries the serialized UpdateInfo, is replayed into a real
		// UpdateActivity.
		return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
	}

	@Test
	public void updateDownloadsChecksAndInstallsTheNewVersion() {
		// Type 0 leaves the force hint hidden, as asserted below. Type 1 in
		// refusingAForcedUpdateLogsOut shows it.
		UpdateActivity update = offeredUpdate(0);
		List<String> texts = texts(update.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("最新版本：2.0") && texts.contains("安装包大小：3600 字节"));
		assertEquals(View.GONE, update.findViewById(R.id.tv_force_hint).getVisibility());

		// Confirming starts the download. Once the file is saved, an ACTION_VIEW intent with the
		// package-archive type hands it to the installer, and the file's length must equal the
		// server's apk.
		update.findViewById(R.id.btn_positive).performClick();
		waitUntil(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent install = nextStarted(update);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The apk file name is built from the offered versionName, 2.0.
		File apk = new File(PathUtil.getApkDir(), "edao-2.0.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(server.start.apk.length, apk.length());
		assertEquals("安装", text(update, R.id.btn_update));
	}

	@Test
	public void aDownloadThatFailsItsChecksumIsRefused() {
		UpdateActivity update = offeredUpdate(0);
		// The server now serves different bytes from those its update answer described. The
		// downloaded file fails its check, a toast reports this, and the screen finishes without
		// starting an installer.
		server.start.apk = "tampered".getBytes();
		update.findViewById(R.id.btn_positive).performClick();
		waitUntil(update::isFinishing);
		assertEquals("安装包校验失败", toast());
		assertNull(nextStarted(update));
	}

	@Test
	public void aFailedDownloadAsksForANewOne() {
		UpdateActivity update = offeredUpdate(0);
		// With the server down the download fails, the toast asks for a new download, and the
		// install button stays hidden.
		server.stop();
		update.findViewById(R.id.btn_positive).performClick();
		waitUntil(() -> "安装包不存在，请重新下载".equals(toast()));
		assertEquals(View.GONE, update.findViewById(R.id.btn_update).getVisibility());
	}

	@Test
	public void refusingAForcedUpdateLogsOut() {
		UpdateActivity update = offeredUpdate(1);
		assertEquals(View.VISIBLE, update.findViewById(R.id.tv_force_hint).getVisibility());
		// READ_PHONE_STATE is granted before refusing. exitMessage runs the click and gives back
		// the exit it causes, here with status 0.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("exit 0", exitMessage(() -> update.findViewById(R.id.btn_negative).performClick()));
		// Before exiting, the screen starts MainActivity with finish set and broadcasts the
		// service's stop action.
		Intent main = nextStarted(update);
		assertEquals(".activity.MainActivity", main.getComponent().getShortClassName());
		assertTrue(main.getBooleanExtra("finish", false));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> EdaoService.actionStopService.equals(sent.getAction())));
	}

	@Test
	public void helpPagerAndItsTabsFollowEachOther() {
		// The pager holds two pages, one per tab, and the FAQ web view loads its page during
		// setup.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.viewpager);
		RadioGroup tabs = (RadioGroup) help.findViewById(R.id.tab);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("https://api.service.example/sys/faq.action",
				shadowOf((WebView) help.findViewById(R.id.lottery_webview)).getLastLoadedUrl());

		// Selection flows both ways: checking a tab moves the pager, and moving the pager checks
		// the matching tab.
		tabs.check(R.id.bbs);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(R.id.faq, tabs.getCheckedRadioButtonId());
	}

	@Test
	public void astroScreensShowTheHoroscopeItsDetailsAndSaveThePicture() {
		// The horoscope screen reads this birthday (month 8, day 1) from UserPrefs during setup
		// and shows the sign asserted below.
		UserPrefs.setBirthday(RuntimeEnvironment.getApplication(), MainWorkTest.birthday(8, 1));
		AstroActivity astro = Robolectric.buildActivity(AstroActivity.class).setup().get();
		assertEquals("狮子座", text(astro, R.id.week_text));
		// The info panel and the flipper's second child appear only after the server answers and
		// the picture loads.
		waitUntil(() -> astro.findViewById(R.id.info_panel).getVisibility() == View.VISIBLE);
		assertEquals("100", text(astro, R.id.harmony_text));
		assertEquals("安全指数：80", text(astro, R.id.safety_text));
		waitUntil(() -> ((ViewFlipper) astro.findViewById(R.id.vf_astro)).getDisplayedChild() == 1);
		assertTrue(((ImageView) astro.findViewById(R.id.iv_icon)).getDrawable() instanceof BitmapDrawable);

		// Tapping the weekly sign starts AstroInfoActivity. Its intent is replayed to check the
		// sign's details and the health rating of 4.4.
		astro.findViewById(R.id.iv_week).performClick();
		AstroInfoActivity info = Robolectric.buildActivity(AstroInfoActivity.class, nextStarted(astro)).setup().get();
		List<String> texts = texts(info.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("狮子座", "07/23~08/22", "金色", "射手座")));
		assertEquals(4.4f, ((RatingBar) info.findViewById(R.id.health_bar)).getRating(), 0.01f);

		// The test clicks the view with id 66666, lets 1000 ms pass, then clicks the view with id
		// 1. This saves the picture, which is reported by notification 1 and its title.
		PathView menu = (PathView) astro.findViewById(R.id.composer);
		menu.findViewById(66666).performClick();
		pass(1000);
		menu.findViewById(1).performClick();
		NotificationManager notifications = (NotificationManager) astro.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(notifications).getNotification(1) != null && "今日图片已保存".equals(
				shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE)));
		// With the server stopped, a fresh screen has no horoscope data, so tapping the weekly
		// sign starts nothing.
		server.stop();
		AstroActivity offline = Robolectric.buildActivity(AstroActivity.class).setup().get();
		offline.findViewById(R.id.iv_week).performClick();
		assertNull(nextStarted(offline));
	}
}
