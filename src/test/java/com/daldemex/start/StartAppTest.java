package com.daldemex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.daldemex.AppTest;
import com.daldemex.R;
import com.daldemex.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the start area's tests: storage, the main screen, dialogs, toasts, passing time. */
public abstract class StartAppTest extends AppTest {
	protected static final String EMAIL = "starter@example.com";

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// LocalActivityManager (the tab hosts) launches through ActivityThread, whose SDK-sandbox
		// check needs services Robolectric lacks: turn that flag off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	protected static MainActivity startMain(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	protected static MainActivity startMain() {
		return startMain(null);
	}

	/** Lets time pass on the main looper (delays, animations). */
	protected static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class name of the next screen started, or null. */
	protected static String started(Activity activity) {
		Intent intent = nextStarted(activity);
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The latest dialog's texts. */
	protected static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
	}

	/** Taps a button of the latest DialogBuilder dialog. */
	protected static void tapDialog(boolean positive) {
		ShadowDialog.getLatestDialog().findViewById(positive ? R.id.alert_dialog_button_positive
				: R.id.alert_dialog_button_negative).performClick();
	}

	/** How many requests reached a path. */
	protected int requests(String path) {
		synchronized (server.requested) {
			int count = 0;
			for (String each : server.requested) {
				count += each.equals(path) ? 1 : 0;
			}
			return count;
		}
	}
}
