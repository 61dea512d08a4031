/*
 * Gives the store tests shortcuts on top of AppTest's server and login helpers. balance, profile
 * and verifiedLogin all reach the server's records for one address, EMAIL, so a test must log that
 * address in or activate it before reading them. openLottery and clickText build and drive screens
 * the way the app's own lists and labels would.
 */
package com.daldemex.store;

import android.app.Activity;
import android.view.View;

import com.daldemex.AppTest;
import com.daldemex.activity.DrawLotteryInfoActivity;
import com.daldemex.model.Lottery;
import com.daldemex.server.Accounts;
import com.daldemex.util.JsonUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the store area's tests: a verified login, its points and profile, a lottery, tapping a text. */
public abstract class StoreAppTest extends AppTest {
	protected static final String EMAIL = "buyer@example.com";

	/** Logs in an account whose activation mail was confirmed, as drawing and exchanging need. */
	protected Accounts.Session verifiedLogin() {
		Accounts.Session session = login(EMAIL);
		// Verification is set directly on the session's account instead of going through the
		// activation mail.
		session.account.verified = true;
		return session;
	}

	protected int balance() {
		// Read straight from the server's store, not from the app, so it reflects what the server
		// charged or granted.
		return server.store.points(server.accounts.byEmail.get(EMAIL)).balance;
	}

	protected JsonObject profile() {
		return server.store.profile(server.accounts.byEmail.get(EMAIL));
	}

	/** A lottery's detail screen, opened with the lottery as the list hands it. */
	protected DrawLotteryInfoActivity openLottery(long id) {
		// deepCopy leaves the server's own record unchanged while picUrl is rewritten into a full
		// server URL, the form the list hands to the detail screen.
		JsonObject json = server.store.find(server.store.lotteries, id).deepCopy();
		json.addProperty("picUrl", server.url(json.get("picUrl").getAsString()));
		Lottery lottery = JsonUtil.fromJson(json.toString(), Lottery.class);
		return Robolectric.buildActivity(DrawLotteryInfoActivity.class, DrawLotteryInfoActivity.createIntent(
				RuntimeEnvironment.getApplication(), lottery, id, 0)).setup().get();
	}

	/** Taps the first view showing the text (a level or a balance taps its value). */
	protected static void clickText(Activity activity, String text) {
		// findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the label,
		// ignoring case, in view-tree order. Views without a click listener are skipped. If no
		// clickable match is found, an AssertionError naming the text fails the test.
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
