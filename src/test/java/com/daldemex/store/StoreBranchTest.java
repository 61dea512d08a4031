/*
 * Takes DrawLotteryInfoActivity through each refusal in turn: no account, not logged in, mail
 * unverified, too few points, ended lottery. Each step adds one precondition so the next check is
 * reached. drawRefused serves the refusals that come after the confirm dialog. The other tests
 * check two things: a wins screen launched as from a notification without a login asks the user to
 * log in, and a gender returned from the edit screen changes the dashboard's icon.
 */
package com.daldemex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.daldemex.R;
import com.daldemex.activity.DrawLotteryInfoActivity;
import com.daldemex.activity.MyEdaoActivity;
import com.daldemex.activity.MyWinLotteryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the store screens rest on: who may draw, and what each refusal shows. */
public class StoreBranchTest extends StoreAppTest {

	/** Confirms a draw and waits for the refusal's dialog. */
	DrawLotteryInfoActivity drawRefused(long id, String message) {
		DrawLotteryInfoActivity activity = openLottery(id);
		click(activity, R.id.draw_lottery_button);
		// Accepts the confirm dialog; the refusal then arrives as a later dialog, hence the wait.
		tapDialog(true);
		waitUntil(() -> dialogTexts().contains(message));
		return activity;
	}

	@Test
	public void drawingNeedsAnActivatedLoggedInVerifiedAccountWithPoints() {
		// No account on this device: registration opens.
		DrawLotteryInfoActivity activity = openLottery(101);
		click(activity, R.id.draw_lottery_button);
		assertEquals(".activity.RegisterActivity", startedClass(activity));

		// Activated but not logged in: the login prompt.
		activate(EMAIL);
		click(activity, R.id.draw_lottery_button);
		assertTrue(dialogTexts().contains("您还没有登录，现在登录吗？"));

		// Logged in, mail not confirmed.
		login(EMAIL);
		drawRefused(101, "您的账号还未通过邮箱验证，请先完成验证");

		// Too few points: the rules page is offered, and nothing is spent.
		server.accounts.byEmail.get(EMAIL).verified = true;
		server.store.points(server.accounts.byEmail.get(EMAIL)).balance = 5;
		activity = drawRefused(101, "您的积分不足");
		// Accepting the refusal's dialog is what opens the rules page in a WebViewActivity.
		tapDialog(true);
		assertEquals(".activity.WebViewActivity", startedClass(activity));
		assertEquals(5, balance());

		// An ended lottery cannot be joined.
		assertFalse(openLottery(112).findViewById(R.id.draw_lottery_button).isEnabled());
	}

	@Test
	public void winsOpenedFromTheNotificationAskToLogIn() {
		// FLAG_ACTIVITY_NEW_TASK makes the launch look like one from a notification. No login
		// happened in this test, so the screen must ask for one.
		Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), MyWinLotteryActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyWinLotteryActivity activity = Robolectric.buildActivity(MyWinLotteryActivity.class, fromNotification).setup().get();
		// The prompt may appear after creation, so the test waits for any dialog before confirming
		// it.
		waitUntil(() -> !dialogTexts().isEmpty());
		tapDialog(true);
		assertEquals(".activity.LoginActivity", startedClass(activity));
	}

	@Test
	public void genderChosenOnThePersonalPageShowsOnTheDashboard() {
		verifiedLogin();
		MyEdaoActivity activity = Robolectric.buildActivity(MyEdaoActivity.class).setup().get();
		// Called directly with a null View. The edit screen's launch is then answered through
		// receiveResult with GENDER and NICKNAME extras, as if that screen had returned them.
		activity.onEditUserInfoClick(null);
		Intent edit = nextStarted(activity);
		shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("GENDER", "女").putExtra("NICKNAME", "小红"));
		ImageView gender = (ImageView) activity.findViewById(R.id.user_gender_img);
		// drawableOf gives the image's resource id; the 女 gender must map to the female drawable.
		assertEquals(R.drawable.female, drawableOf(gender));
	}
}
