package com.daldemex.notice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.daldemex.AppTest;
import com.daldemex.R;
import com.daldemex.activity.MyCollectActivity;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the notice area's tests: list rows, footers, started screens and dialogs. */
public abstract class NoticeAppTest extends AppTest {
	protected static final String EMAIL = "reader@example.com";

	/** The screen of the tab that a host's TabHost now shows. */
	protected static Activity shownTab(LocalActivityManager manager, TabHost tabHost) {
		return manager.getActivity(tabHost.getCurrentTabTag());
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
