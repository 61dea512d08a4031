package com.daldemex.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldemex.AppTest;
import com.daldemex.R;
import com.daldemex.activity.OauthActivity;
import com.daldemex.model.LoginInfo;
import com.daldemex.server.AccountRoutes;
import com.daldemex.util.JsonUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account area's tests: screens, buttons, dialogs, toasts, the keypad, the pattern. */
public abstract class AccountAppTest extends AppTest {
	protected static final String EMAIL = "owner@example.com";

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps the button showing exactly this text. */
	protected static void clickButton(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button && label.equals(((Button) view).getText().toString()) && view.isShown()) {
				view.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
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
		idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses the keys of a number keypad (NumKeyboardView), as tapping them does. */
	protected static void type(View keypad, int... codes) throws Exception {
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		for (int code : codes) {
			((KeyboardView.OnKeyboardActionListener) listener.invoke(keypad)).onKey(code, null);
		}
	}

	protected static int[] keys(String digits) {
		return digits.chars().toArray();
	}

	/** Touches a field, as the user does to move the keypad to it. */
	protected static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Draws a pattern through the given dots (0 to 8, row by row) of a LockPatternView. */
	protected static void draw(View view, int... cells) {
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 3 + 0.5f) * w, (cell / 3 + 0.5f) * h, 0));
		}
	}

	/** The approval screen of a web login, as the QR scan or a push opens it. */
	protected static OauthActivity openOauth(AccountRoutes.WebLogin login, boolean sdk) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OauthActivity.class)
				.putExtra("loginInfo", JsonUtil.fromJson(login.info.toString(), LoginInfo.class)).putExtra("EDAOSDK", sdk);
		return Robolectric.buildActivity(OauthActivity.class, intent).setup().get();
	}

	protected static Adapter items(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
