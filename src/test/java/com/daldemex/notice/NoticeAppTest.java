package com.daldemex.notice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.daldemex.AppTest;
import com.daldemex.R;
import com.daldemex.activity.MyCollectActivity;

import java.lang.reflect.Field;

import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the notice area's tests: list rows, footers, started screens and dialogs. */
public abstract class NoticeAppTest extends AppTest {
	protected static final String EMAIL = "reader@example.com";

	/**
	 * Screens that host others (TabHost with a LocalActivityManager) start them through
	 * ActivityThread.startActivityNow, whose SDK-sandbox check needs a system context that
	 * Robolectric does not make; with the sandbox flag off the check is skipped.
	 */
	@Before
	public void skipSdkSandboxCheck() throws Exception {
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl((FeatureFlags) field.get(null));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		field.set(null, flags);
		// Robolectric answers getParent() from its shadow; give hosted screens the parent that
		// Activity.attach gave them, before their onCreate runs.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ParentCallbacks());
	}

	private static final class ParentCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
			Activity parent = ReflectionHelpers.getField(activity, "mParent");
			if (parent != null) {
				shadowOf(activity).setParent(parent);
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	/**
	 * Starts the tab that a host's TabHost now shows, as TabHost's content strategy does
	 * (Robolectric's TabHost only records the choice), and returns its screen.
	 */
	protected static Activity shownTab(LocalActivityManager manager, TabHost tabHost) {
		String tag = tabHost.getCurrentTabTag();
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabHost).getCurrentTabSpec());
		manager.startActivity(tag, spec.getContentAsIntent());
		return manager.getActivity(tag);
	}

	/** The collections screen's tab now shown. */
	protected static Activity collectTab(MyCollectActivity collect) {
		LocalActivityManager manager = ReflectionHelpers.getField(collect, "activityManager");
		return shownTab(manager, (TabHost) collect.findViewById(R.id.collect_tabhost));
	}

	/** The list's own adapter, without its header and footer. */
	protected static Adapter items(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The texts of item i (header not counted) as the list's adapter binds it. */
	protected static List<String> rowTexts(ListView list, int i) {
		return texts(items(list).getView(i, null, list));
	}

	protected static View row(ListView list, int i) {
		return items(list).getView(i, null, list);
	}

	/** Taps item i (header not counted), as a tap on its row does. */
	protected static void tapRow(ListView list, int i) {
		list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
	}

	/** Taps the list's "load more" footer. */
	protected static void tapLoadMore(ListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.load_more_view).performClick();
	}

	protected static int drawableOf(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The latest dialog's texts (the app's DialogBuilder dialogs). */
	protected static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? new java.util.ArrayList<String>() : texts(dialog.getWindow().getDecorView());
	}

	/** Taps a button of the latest DialogBuilder dialog. */
	protected static void tapDialog(boolean positive) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(positive ? R.id.alert_dialog_button_positive : R.id.alert_dialog_button_negative).performClick();
	}
}
