/*
 * Base for the start-area tests. It builds MainActivity with an optional intent and moves the main
 * looper's clock forward so that delayed posts run.
 */
package com.daldemex.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daldemex.AppTest;
import com.daldemex.activity.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Helpers of the start area's tests: the main screen, passing time, counting requests. */
public abstract class StartAppTest extends AppTest {
	/**
	 * The account address that tests compare against the server's records.
	 */
	protected static final String EMAIL = "starter@example.com";

	protected static MainActivity startMain(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	protected static MainActivity startMain() {
		// A null intent builds the activity as a plain launch would.
		return startMain(null);
	}

	/** Lets time pass on the main looper (delays, animations). */
	protected static void pass(long millis) {
		// idleFor advances the paused looper's clock and runs every task that falls due within
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
