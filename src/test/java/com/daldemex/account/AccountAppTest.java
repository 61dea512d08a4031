package com.daldemex.account;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.daldemex.AppTest;
import com.daldemex.activity.OauthActivity;
import com.daldemex.model.LoginInfo;
import com.daldemex.server.AccountRoutes;
import com.daldemex.util.JsonUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the account area's tests: buttons, the keypad, the pattern, the web login's approval. */
public abstract class AccountAppTest extends AppTest {
	/**
	 * The one address the account tests register, activate and log in with.
	 */
	protected static final String EMAIL = "owner@example.com";

	/** Taps the button showing exactly this text. */
	protected static void clickButton(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Text search matches substrings regardless of case. The loop therefore keeps only a shown
		// Button whose whole label is equal, and clicks the first one.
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

	/** Presses the keys of a number keypad (NumKeyboardView), as tapping them does. */
	protected static void type(View keypad, int... codes) throws Exception {
		// KeyboardView's listener getter is protected, so it is reached by reflection. Each code
		// goes to onKey with no neighbouring key codes.
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		for (int code : codes) {
			((KeyboardView.OnKeyboardActionListener) listener.invoke(keypad)).onKey(code, null);
		}
	}

	protected static int[] keys(String digits) {
		// This yields character codes: "12" gives {49, 50}, not {1, 2}.
		return digits.chars().toArray();
	}

	/** Touches a field, as the user does to move the keypad to it. */
	protected static void touch(View view) {
		// Sends a down then an up at (1, 1) with time 0; these events are never recycled.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Draws a pattern through the given dots (0 to 8, row by row) of a LockPatternView. */
	protected static void draw(View view, int... cells) {
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		// The loop runs one step past the cells, and the extra step repeats the last cell as the
		// lift. For cells {0, 4, 8} on a 300 by 300 view: down at (50, 50), moves to (150, 150)
		// and (250, 250), up at (250, 250). At least one cell is needed, since an empty list would
		// index -1.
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
}
