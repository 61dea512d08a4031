/*
 * Shared base of the notice tests. It holds the account email they log in as and helpers that
 * reach the activity behind a TabHost's current tab.
 */
package com.daldemex.notice;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.widget.TabHost;

import com.daldemex.AppTest;
import com.daldemex.R;
import com.daldemex.activity.MyCollectActivity;

import org.robolectric.util.ReflectionHelpers;

/** Helpers of the notice area's tests: the tab hosts' shown screens. */
public abstract class NoticeAppTest extends AppTest {
	protected static final String EMAIL = "reader@example.com";

	/** The screen of the tab that a host's TabHost now shows. */
	protected static Activity shownTab(LocalActivityManager manager, TabHost tabHost) {
		return manager.getActivity(tabHost.getCurrentTabTag());
	}

	/** The collections screen's tab now shown. */
	protected static Activity collectTab(MyCollectActivity collect) {
		// The host keeps its LocalActivityManager in a private field, so that field is read by
		// reflection under the name "activityManager". Renaming it breaks every test that uses
		// this helper.
		LocalActivityManager manager = ReflectionHelpers.getField(collect, "activityManager");
		return shownTab(manager, (TabHost) collect.findViewById(R.id.collect_tabhost));
	}
}
