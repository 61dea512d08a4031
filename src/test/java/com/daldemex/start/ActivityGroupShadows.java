/*
 * Shadow classes with empty bodies make Robolectric run Android's own TabHost and TabSpec code.
 * ParentActivity adds a single fallback to Robolectric's getParent(). Tests never call these
 * classes; Robolectric applies them from its configuration.
 */
package com.daldemex.start;

import android.app.Activity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadows that let the app's ActivityGroup tab hosts (MainActivity, IntStoreActivity,
 * MyCollectActivity) start their tabs under Robolectric as on a device. Robolectric's own
 * TabHost and TabSpec shadows keep the tabs to themselves and never start a tab's activity, and
 * its Activity shadow answers getParent() from a field that LocalActivityManager never sets.
 * Listed in robolectric.properties, so every test shares them.
 */
public final class ActivityGroupShadows {

	/** Android's own TabHost: tabs start their activities through LocalActivityManager. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Android's own TabSpec, with its indicator and content strategies. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Robolectric's Activity shadow, with getParent() falling back to the parent Android set. */
	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@Implementation
		@Override
		protected Activity getParent() {
			// An answer from Robolectric itself is kept first, so activities whose parent the
			// shadow already knows behave as before.
			Activity parent = super.getParent();
			// Otherwise the Activity's mParent field is read by reflection. That field holds the
			// parent set when an activity is started inside a group, and it is null for an
			// activity with no group.
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}
}
