package com.daldemex.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.daldemex.AppTest;
import com.daldemex.R;
import com.daldemex.server.Accounts;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the store area's tests: a verified login, list rows, dialogs, toasts. */
public abstract class StoreAppTest extends AppTest {
	protected static final String EMAIL = "buyer@example.com";

	/** Logs in an account whose activation mail was confirmed, as drawing and exchanging need. */
	protected Accounts.Session verifiedLogin() {
		Accounts.Session session = login(EMAIL);
		session.account.verified = true;
		return session;
	}

	protected int balance() {
		return server.store.points(server.accounts.byEmail.get(EMAIL)).balance;
	}

	protected static Adapter items(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	protected static List<String> rowTexts(ListView list, int i) {
		return texts(items(list).getView(i, null, list));
	}

	/** Taps item i (header not counted), as a tap on its row does. */
	protected static void tapRow(ListView list, int i) {
		list.performItemClick(items(list).getView(i, null, list), i + list.getHeaderViewsCount(), i);
	}

	/** Taps the list's "load more" footer. */
	protected static void tapLoadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.load_more_view)
				.performClick();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String startedClass(Activity activity) {
		Intent intent = nextStarted(activity);
		return intent == null || intent.getComponent() == null ? String.valueOf(intent)
				: intent.getComponent().getShortClassName();
	}

	protected static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
	}

	/** Taps a button of the latest DialogBuilder dialog. */
	protected static void tapDialog(boolean positive) {
		ShadowDialog.getLatestDialog()
				.findViewById(positive ? R.id.alert_dialog_button_positive : R.id.alert_dialog_button_negative)
				.performClick();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps the first view showing the text (a level or a balance taps its value). */
	protected static void clickText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view.hasOnClickListeners()) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no clickable " + text);
	}
}
