package com.daldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.daldemex.app.EdaoApplication;
import com.daldemex.host.MediaProviderStandIn;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.server.Accounts;
import com.daldemex.server.StandInServer;

import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: a fresh server stand-in on a free loopback port for each test, with
 * edao.server pointing the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Replaced in each startServer, so request counts never carry over between tests.
	 */
	protected StandInServer server;

	@Before
	public void startServer() throws IOException {
		server = new StandInServer();
		// start(0) picks a free port and returns the base address that resolve puts in place of
		// the protocol and host.
		System.setProperty("edao.server", server.start(0));
		// Static session state lives on between tests in the same process, so each test starts
		// logged out.
		EdaoApplication.sessionId = null;
		EdaoApplication.checkSumSalt = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
		// The tab hosts (LocalActivityManager) launch through ActivityThread, whose SDK-sandbox
		// check needs services Robolectric lacks: turn that flag off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Swaps the static FEATURE_FLAGS object by reflection, so Flags reads the fake from then
		// on.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void stopServer() {
		// Lets the test's requests still under way end here, not in the next test.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits at most 5 seconds for the AsyncTask pool to have no active or queued tasks. Each
		// turn idles the main looper so that finished tasks' main-thread callbacks run.
		long end = System.currentTimeMillis() + 5000;
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
			idle();
			Thread.yield();
		}
		// A last idle runs callbacks posted by tasks that just ended, before the server goes away.
		idle();
		server.stop();
		// Cleared after stopping, so resolve leaves addresses unchanged afterwards.
		System.clearProperty("edao.server");
	}

	/** How many requests reached a path. */
	protected int requests(String path) {
		// Counts exact path matches while holding the lock on server.requests.
		synchronized (server.requests) {
			int count = 0;
			for (StandInServer.Request each : server.requests) {
				count += each.path.equals(path) ? 1 : 0;
			}
			return count;
		}
	}

	/** Runs the tasks due on the main looper. */
	protected static void idle() {
		// Runs every message due on the main looper now. Messages delayed into the future stay
		// queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; background work runs on real threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		// Checks every 20 ms for up to 10 seconds, idling first so main-thread results become
		// visible. A timeout fails with an AssertionError, and an interrupt is turned into one
		// too.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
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
		// Adds the email on the server as activated, stores it on the device through EdaoCode.x15
		// with 0, and uses it as deviceId.
		server.accounts.add(email, true);
		EdaoCode.getInstance().x15(RuntimeEnvironment.getApplication(), email, 0);
		EdaoApplication.deviceId = email;
	}

	/** Activates an account and opens a session, as the session login leaves them. */
	protected Accounts.Session login(String email) {
		// activate comes first because the session is opened for the account that byEmail finds.
		activate(email);
		Accounts.Session session = server.accounts.login(server.accounts.byEmail.get(email));
		// Copies the session id and salt into the static fields that the app's API calls read.
		EdaoApplication.sessionId = session.id;
		EdaoApplication.checkSumSalt = session.salt;
		return session;
	}

	/** The texts of every visible TextView (buttons included) under a view. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view hides its whole subtree. Texts come depth-first in child
		// order, and empty texts are skipped.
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

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class name of the next screen started, or null. */
	protected static String startedClass(Activity activity) {
		Intent intent = nextStarted(activity);
		// No intent gives null, and an intent without a component gives its toString. Otherwise
		// the result is the short class name, such as ".activity.MainActivity" for a class under
		// the component's package.
		return intent == null ? null : intent.getComponent() == null ? String.valueOf(intent)
				: intent.getComponent().getShortClassName();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the dialog now shown (the app's DialogBuilder dialogs). */
	protected static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Empty when no dialog has been shown or the latest one is no longer showing.
		return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
	}

	/** Taps a button of the latest DialogBuilder dialog. */
	protected static void tapDialog(boolean positive) {
		// Uses the DialogBuilder button ids, then idles so the work the click posts runs.
		ShadowDialog.getLatestDialog()
				.findViewById(positive ? R.id.alert_dialog_button_positive : R.id.alert_dialog_button_negative)
				.performClick();
		idle();
	}

	/** The list's own adapter, without its header and footer. */
	protected static Adapter items(ListView list) {
		Adapter adapter = list.getAdapter();
		// Unwraps the HeaderViewListAdapter that a ListView uses once it has headers or footers.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	protected static View row(ListView list, int i) {
		// Binds a fresh row with no convertView.
		return items(list).getView(i, null, list);
	}

	/** The texts of item i (header not counted) as the list's adapter binds it. */
	protected static List<String> rowTexts(ListView list, int i) {
		return texts(row(list, i));
	}

	/** Taps item i (header not counted), as a tap on its row does. */
	protected static void tapRow(ListView list, int i) {
		// Positions count the headers but ids do not. With one header, item 2 is clicked at
		// position 3 with id 2.
		list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
	}

	/** Taps the list's "load more" footer. */
	protected static void tapLoadMore(ListView list) {
		// The footer is the last entry of the list's full adapter, which includes headers and
		// footers.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.load_more_view).performClick();
	}

	/** The page that a list's load-more asks the server for, after one that failed on the network. */
	protected String pageAfterFailedLoadMore(Runnable loadMore, String path) {
		String base = System.getProperty("edao.server");
		// Points requests at loopback port 1, so the first load-more fails and the network error
		// toast appears.
		System.setProperty("edao.server", "http://127.0.0.1:1");
		ShadowToast.reset();
		loadMore.run();
		waitUntil(() -> "网络异常，请检查网络连接".equals(toast()));
		System.setProperty("edao.server", base);
		// Counts before the retry so the wait ends only on the retry's own request. The result is
		// the page parameter of the latest request to path.
		int before = requests(path);
		loadMore.run();
		waitUntil(() -> requests(path) > before);
		return server.last(path).get("page");
	}

	/** A pull that a parent takes over (cancel) hides the list's header again. */
	protected static void assertCancelledPullHidesHeader(ListView list) {
		View header = list.getAdapter().getView(0, null, list);
		int hidden = header.getPaddingTop();
		// A 200-pixel downward drag, from y 10 to 210, must grow the header's top padding. The
		// cancel that follows must return the padding to its hidden value.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 210, 0));
		assertTrue(header.getPaddingTop() > hidden);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 210, 0));
		assertEquals(hidden, header.getPaddingTop());
	}

	protected static int drawableOf(ImageView image) {
		// The resource id the image's drawable was created from.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Runs what ends the process, with System.exit blocked; the message of that exit ("exit 0"). */
	protected static String exitMessage(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		// Allows every permission but turns an exit into a SecurityException with the message
		// "exit " plus the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
		} catch (RuntimeException e) {
			// The exit exception may arrive wrapped, so the innermost cause's message is returned.
			// Any other runtime failure of the action is returned the same way.
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			return cause.getMessage();
		} finally {
			// Restores the previous manager whether or not the action exited.
			System.setSecurityManager(previous);
		}
		// Reached only when the action returned normally.
		throw new AssertionError("the app did not exit");
	}
}
