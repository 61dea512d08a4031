package com.daldemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.daldemex.app.EdaoApplication;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.server.Accounts;
import com.daldemex.server.StandInServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: a fresh server stand-in on a free loopback port for each test, with
 * edao.server pointing the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;

	@Before
	public void startServer() throws IOException {
		server = new StandInServer();
		System.setProperty("edao.server", server.start(0));
		EdaoApplication.userName = null;
		EdaoApplication.userToken = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The tab hosts (LocalActivityManager) launch through ActivityThread, whose SDK-sandbox
		// check needs services Robolectric lacks: turn that flag off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void stopServer() {
		// Lets the test's requests still under way end here, not in the next test.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 5000;
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		System.clearProperty("edao.server");
	}

	/** Runs the main looper until the condition holds; background work runs on real threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Activates an account on this device and on the server, as registration leaves it. */
	protected void activate(String email) {
		server.accounts.add(email, true);
		EdaoCode.getInstance().x15(RuntimeEnvironment.getApplication(), email, 0);
		EdaoApplication.deviceId = email;
	}

	/** Activates an account and opens a session, as the session login leaves them. */
	protected Accounts.Session login(String email) {
		activate(email);
		Accounts.Session session = server.accounts.login(server.accounts.byEmail.get(email));
		EdaoApplication.userName = session.id;
		EdaoApplication.userToken = session.salt;
		return session;
	}

	/** The texts of every visible TextView (buttons included) under a view. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
