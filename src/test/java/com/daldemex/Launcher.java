/*
 * Drives the app inside a Robolectric-hosted JUnit run so it can be started from a plain main
 * method. The run begins at the launcher activity and follows each screen that activity opens.
 * main hands the nested Tour test to JUnitCore. Tour starts one activity at a time, lets app time
 * and real time pass with run, pokes the screen with synthetic touches and records it with show,
 * then takes the next started intent. Every show call shares the shown counter, so screenshot
 * files are numbered in the order they were taken.
 */
package com.daldemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daldemex.activity.IndexActivity;
import com.daldemex.activity.MainActivity;
import com.daldemex.start.StartAppTest;

import dalvik.system.CloseGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android would, with Robolectric as its host (the README's start command; test
 * scope, not part of the test run): the server stand-in on loopback with edao.server pointing at
 * it, the manifest's launcher activity, then every screen it opens, as a user follows them (the
 * guide's pages, the main screen's horoscope and its four tabs). Prints each screen's name and
 * visible texts and saves a screenshot of each under target/launcher/.
 */
public class Launcher {

	/**
	 * JUnitCore lets the Robolectric runner of Tour's base class host the app. Failure traces are
	 * printed, and the exit status is 0 only when every test passed.
	 */
	public static void main(String[] args) {
		// A value given on the command line wins; only an unset property gets this default.
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result result = new JUnitCore().run(Tour.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The walk through the app, run by Robolectric's runner (see AppTest). */
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Tour extends StartAppTest {
		/**
		 * With the w360dp-h640dp-xhdpi qualifiers (density factor 2), the decor view and so every
		 * screenshot is 720 by 1280 pixels.
		 */
		private final File shots = new File("target/launcher");
		/**
		 * It is incremented before each save, so the first file is 01-..., and the names sort in
		 * the order the screens were seen.
		 */
		private int shown;

		/**
		 * The tour follows screens until none is started, MainActivity is reached, or ten screens
		 * have passed.
		 */
		@Test
		public void tour() throws Exception {
			System.out.println("Server stand-in: " + server.base() + " (edao.server)");
			// The splash's sound leaves its asset descriptor open; a leak report per start is noise here.
			CloseGuard.setEnabled(false);
			shots.mkdirs();
			// Limiting the query to the app's own package resolves the manifest's launcher entry.
			// Its class name is copied into the intent so start can load it.
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
			launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
			Activity screen = start(launch);
			for (int step = 0; screen != null && step < 10; step++) {
				// Three seconds of app time covers timed transitions, such as a splash, before the
				// screen is recorded.
				run(3000);
				show(screen, "");
				if (screen instanceof IndexActivity) {
					// peek leaves the started intent in place, so the loop stops as soon as a tap
					// opens the next screen, and getNextStartedActivity below still finds that
					// intent. At most eight pages (2 to 9) are tapped.
					for (int page = 2; page < 10 && shadowOf(screen).peekNextStartedActivity() == null; page++) {
						tap(screen);
						run(1000);
						// The last tap may already have opened the next screen; that page is then
						// not recorded under this activity's name.
						if (shadowOf(screen).peekNextStartedActivity() == null) {
							show(screen, "page" + page);
						}
					}
				} else if (screen instanceof MainActivity) {
					tourMain((MainActivity) screen);
				}
				run(500);
				Intent next = shadowOf(screen).getNextStartedActivity();
				// The main screen always ends the tour, even if it started another activity.
				screen = next == null || screen instanceof MainActivity ? null : start(next);
			}
			System.out.println("Screenshots: " + shots.getAbsolutePath());
		}

		/** The main screen: its guide overlay, a swipe up to the tabs, then each tab in turn. */
		private void tourMain(MainActivity main) {
			View overlay = main.findViewById(R.id.overlay);
			// The overlay covers the horoscope only when it is visible; it is dismissed first so
			// the horoscope gets its own screenshot.
			if (overlay.getVisibility() == View.VISIBLE) {
				overlay.performClick();
				run(500);
				show(main, "horoscope");
			}
			View panels = main.findViewById(R.id.panel_switcher);
			int[] at = new int[2];
			panels.getLocationInWindow(at);
			// The swipe runs up the middle of the panel switcher from 80% of its height. For a
			// 1000-pixel panel at y 0, it moves through 720, 640 and so on down to 400, then lifts
			// at 400: 400 pixels in 100 ms.
			float x = at[0] + panels.getWidth() / 2f;
			float bottom = at[1] + panels.getHeight() * 0.8f;
			long now = SystemClock.uptimeMillis();
			touch(main, MotionEvent.ACTION_DOWN, x, bottom, now);
			for (int i = 1; i <= 5; i++) {
				touch(main, MotionEvent.ACTION_MOVE, x, bottom - i * 80, now + i * 20);
			}
			touch(main, MotionEvent.ACTION_UP, x, bottom - 400, now + 100);
			run(2000);
			int[] tabs = { R.id.rbtn_tab_my_edao, R.id.rbtn_tab_zhanpianyi, R.id.rbtn_tab_notice_board,
					R.id.rbtn_tab_int_store };
			String[] names = { "tab1", "tab2", "tab3", "tab4" };
			for (int i = 0; i < tabs.length; i++) {
				main.findViewById(tabs[i]).performClick();
				run(3000);
				show(main, names[i]);
			}
		}

		private static Activity start(Intent intent) throws ClassNotFoundException {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
		}

		/** Lets the app run: time passes on the main looper while background work runs for real. */
		private static void run(long millis) {
			// Time advances in 100 ms slices so timers due inside the span fire in order. Each
			// slice also sleeps 30 ms of real time so background threads can deliver results;
			// run(3000) is 30 slices, about 0.9 s of real time.
			for (long passed = 0; passed < millis; passed += 100) {
				pass(100);
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					// The interrupt flag is restored rather than swallowed, and stepping goes on.
					Thread.currentThread().interrupt();
				}
			}
		}

		private static void touch(Activity activity, int action, float x, float y, long time) {
			// Down time and event time are the same and the meta state is 0; the event is recycled
			// once dispatch returns.
			MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}

		private static void tap(Activity activity) {
			View root = activity.getWindow().getDecorView();
			long now = SystemClock.uptimeMillis();
			// A 50 ms press at the centre of the decor view is how the guide pages are advanced.
			touch(activity, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, now);
			touch(activity, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f, now + 50);
		}

		/** Prints the screen's name and visible texts and saves its screenshot. */
		private void show(Activity activity, String part) throws RuntimeException {
			View root = activity.getWindow().getDecorView();
			// For example "MainActivity-tab2"; an empty part gives just the class name.
			String name = activity.getClass().getSimpleName() + (part.isEmpty() ? "" : "-" + part);
			System.out.println("== " + name);
			List<String> lines = new ArrayList<String>();
			for (String text : texts(root)) {
				lines.add("   " + text.replace('\n', ' '));
			}
			if (!lines.isEmpty()) {
				System.out.println(String.join("\n", lines));
			}
			// The bitmap takes the decor view's size, so the view must already be laid out: a zero
			// width or height makes createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File(shots, String.format("%02d-%s.png", ++shown, name));
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality argument has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				// The exception is wrapped unchecked because tourMain also calls show, and
				// tourMain declares no checked exceptions.
				throw new RuntimeException(e);
			}
			System.out.println("   [" + file.getPath() + "]");
		}
	}
}
