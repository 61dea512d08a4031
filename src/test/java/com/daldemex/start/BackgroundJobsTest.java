/*
 * Tests jobs that run across the whole app: EdaoApplication's start, the CrashHandler report
 * cycle, page statistics sent by EdaoService, the location stop after time in the background, the
 * service's re-login and award poll, and push messages through EdaoReceiver. restartApplication
 * runs onCreate again on the same application object. Several tests wait in real time, either by
 * sleeping or by polling with waitUntil, because the work runs on background threads and timers.
 */
package com.daldemex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.LocationClient;
import com.daldemex.activity.HelpActivity;
import com.daldemex.app.EdaoApplication;
import com.daldemex.crash.CrashHandler;
import com.daldemex.model.LoginInfo;
import com.daldemex.receiver.EdaoReceiver;
import com.daldemex.server.AccountRoutes.WebLogin;
import com.daldemex.service.EdaoService;
import com.daldemex.util.CommonUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** App start, crash reports, page statistics, idle timeout, service, push. */
public class BackgroundJobsTest extends StartAppTest {

	static EdaoApplication app() {
		// The cast relies on the application under test being an EdaoApplication.
		return (EdaoApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the application's start again, the crash handler keeping the JVM's own handler. */
	static void restartApplication() {
		// The handler CrashHandler saved from the JVM is put back first. That way the second
		// onCreate finds the JVM's handler as the current default, just as on the first start, and
		// not CrashHandler itself.
		Thread.setDefaultUncaughtExceptionHandler(ReflectionHelpers.getField(CrashHandler.getInstance(), "defaultHandler"));
		app().onCreate();
	}

	@Test
	public void appStartInstallsTheCrashHandlerStartsTheServiceAndReadsTheAccount() {
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// Starting the app already started EdaoService, before any test code ran.
		assertEquals(EdaoService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		activate(EMAIL);
		// deviceId is cleared so that its being filled in again with the email proves the restart
		// read the activated account.
		EdaoApplication.deviceId = "";
		restartApplication();
		assertEquals(EMAIL, EdaoApplication.deviceId);
		// The LocationClient is a private field of locationHelper, read out so the test can see
		// whether requestLocation started it.
		LocationClient client = ReflectionHelpers.getField(app().locationHelper, "client");
		app().locationHelper.requestLocation();
		assertTrue(client.isStarted());
	}

	@Test
	public void aCrashIsSavedAndReportedOnTheNextStart() {
		List<Throwable> passedOn = new ArrayList<Throwable>();
		// The saved default handler is swapped for a recorder, so the crash is passed on once and
		// not thrown into the test runner.
		ReflectionHelpers.setField(CrashHandler.getInstance(), "defaultHandler",
				(Thread.UncaughtExceptionHandler) (thread, error) -> passedOn.add(error));
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom", new RuntimeException("cause")));
		assertEquals(1, passedOn.size());
		// The crash is written to a file named exception. The file's text includes the nested
		// cause, not only the top-level exception.
		assertTrue(String.valueOf(CommonUtil.readObjectFromFile(app(), "exception")).contains("cause"));

		startMain();
		// On the next start a dialog offers to send the report, and its positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> server.start.exceptions.size() == 1);
		assertTrue(server.start.exceptions.get(0).contains("java.lang.IllegalStateException: boom"));
		assertEquals("android", server.last("/app/AppException.action").get("osType"));
		// After a successful upload, the saved crash file is removed.
		assertNull(CommonUtil.readObjectFromFile(app(), "exception"));
	}

	@Test
	public void tenPageVisitsAreSentAsStatistics() {
		// The service must exist for page visits to be collected.
		Robolectric.buildService(EdaoService.class).create();
		for (int i = 0; i < 10; i++) {
			Robolectric.buildActivity(HelpActivity.class).setup().pause().stop().destroy();
			// Idling after each screen lets its lifecycle posts run before the next screen is
			// built.
			idle();
		}
		// Ten full visits produce ten records on the server, and both the first and the last are
		// named HelpActivity.
		waitUntil(() -> server.start.appOps.size() == 10);
		assertEquals("HelpActivity", server.start.appOps.get(9).get("view_name").getAsString());
		assertEquals("HelpActivity", server.start.appOps.get(0).get("view_name").getAsString());
	}

	@Test
	public void thirtySecondsInTheBackgroundStopLocationUpdates() throws Exception {
		app().locationHelper.requestLocation();
		LocationClient client = ReflectionHelpers.getField(app().locationHelper, "client");
		Robolectric.buildActivity(HelpActivity.class).setup().pause().stop();
		// After 25 s in the background the location client is still running. The poll below then
		// allows up to 15 s more, so it must stop between 25 s and 40 s.
		Thread.sleep(25000);
		assertTrue(client.isStarted());
		long end = System.currentTimeMillis() + 15000;
		while (client.isStarted() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertFalse(client.isStarted());
	}

	@Test
	public void serviceLogsInAgainAnnouncesAWinAndStops() {
		ServiceController<EdaoService> controller = Robolectric.buildService(EdaoService.class).create();
		activate(EMAIL);
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow reports Wi-Fi as connected. The broadcast that follows is the connectivity
		// change that makes the service log in again.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitUntil(() -> EdaoApplication.sessionId != null);
		assertEquals(EMAIL, server.accounts.sessions.get(EdaoApplication.sessionId).account.email);

		// The award is seeded on the server before the alarm action sets off the service's poll,
		// and its id is kept so it can be matched later.
		int award = server.store.award(server.accounts.byEmail.get(EMAIL), 101);
		app().sendBroadcast(new Intent(EdaoService.actionSetRepeatingAlarm));
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The win appears as notification 1, and its content intent opens MyWinLotteryActivity.
		waitUntil(() -> shadowOf(notifications).getNotification(1) != null);
		Notification won = shadowOf(notifications).getNotification(1);
		assertEquals("恭喜您中奖了，点击查看", won.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("com.daldemex.activity.MyWinLotteryActivity",
				shadowOf(won.contentIntent).getSavedIntent().getComponent().getClassName());
		waitUntil(() -> server.store.awards(server.accounts.byEmail.get(EMAIL)).get(0).getAsJsonObject().get("read").getAsBoolean());
		// The readAward request carried the same award id the server returned when it was seeded.
		assertEquals(String.valueOf(award), server.last("/user/readAward.action").get("awardId"));

		app().sendBroadcast(new Intent(EdaoService.actionStopService));
		idle();
		// The stop action makes the service stop itself; it is not stopped from outside.
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void pushBindsTheChannelAndAPushedLoginOpensItsApproval() {
		activate(EMAIL);
		startMain();
		waitUntil(() -> server.start.channels.containsKey(EMAIL));
		// The bound channel id contains an underscore.
		assertTrue(server.start.channels.get(EMAIL).contains("_"));

		// The server opens a pending web login, and its id is what the push message must carry.
		WebLogin login = server.account.requestLogin(EMAIL);
		StringBuilder hex = new StringBuilder();
		// The id is pushed as hex of its UTF-8 bytes, two lowercase digits per byte; for example,
		// "A" becomes "41".
		for (byte b : login.id.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02x", b));
		}
		new EdaoReceiver().onMessage(app(), hex.toString(), null);
		// peek leaves the intent queued, so getNextStartedActivity below reads the same approval
		// intent.
		waitUntil(() -> shadowOf((Application) app()).peekNextStartedActivity() != null
				&& shadowOf((Application) app()).peekNextStartedActivity().hasExtra("loginInfo"));
		Intent approval = shadowOf((Application) app()).getNextStartedActivity();
		assertEquals("com.daldemex.activity.OauthActivity", approval.getComponent().getClassName());
		assertEquals(login.id, ((LoginInfo) approval.getSerializableExtra("loginInfo")).LoginID);
		assertNotNull(approval.getStringExtra("clientUrl"));
	}
}
