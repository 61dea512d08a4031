/*
 * Drives the account area's security screens under Robolectric. Each activity is built directly,
 * and results are fed back by hand with shadowOf(...).receiveResult, since no real activity stack
 * exists. The saved app password read through UserPrefs is the shared state. Tests seed it as "1="
 * plus digits for a text password, expect "2=" plus a digest for a drawn pattern, and expect null
 * once it is turned off. Chooser flows are checked in steps: the intent the chooser starts is
 * captured with nextStarted, the child screen is run on that intent, and its result code and
 * intent are then handed back to the chooser.
 */
package com.daldemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.Button;

import com.daldemex.R;
import com.daldemex.activity.LockPatternActivity;
import com.daldemex.activity.NumOauthActivity;
import com.daldemex.activity.SafetyLevelActivity;
import com.daldemex.activity.SetOauthTypeActivity;
import com.daldemex.activity.SetTextOauthActivity;
import com.daldemex.activity.VerifyTextOauthPwdActivity;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.util.DigestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The safety level, choosing the app password, verifying it. */
public class SecurityTest extends AccountAppTest {
	/**
	 * This is the stored value expected after drawing cells 0, 1, 2 and 5, which is the pattern
	 * the drawing and verifying tests use.
	 */
	static final String PATTERN = DigestUtil.md5OfString("0125");

	/**
	 * The screens react to taps on the row around a text view, so the click goes to that view's
	 * parent.
	 */
	static void tapRow(Activity activity, int id) {
		((View) activity.findViewById(id).getParent()).performClick();
	}

	static String password() {
		// Returns null when no app password is set, which the turn-off test relies on.
		return UserPrefs.getPassword(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds a LockPatternActivity for the given action. The expected pattern goes in as a char
	 * array under EXTRA_PASSWORD, and a null expected adds no extra at all.
	 */
	static LockPatternActivity pattern(String action, String expected) {
		Intent intent = new Intent(action, null, RuntimeEnvironment.getApplication(), LockPatternActivity.class);
		if (expected != null) {
			intent.putExtra(LockPatternActivity.EXTRA_PASSWORD, expected.toCharArray());
		}
		return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
	}

	@Test
	public void safetyLevelScoresPhoneAndPasswordAndLinks() {
		// A bound phone plus a text password gives the full score of 100, even though the account
		// is left unverified.
		login(EMAIL).account.phone = "13812345678";
		UserPrefs.savePassword(RuntimeEnvironment.getApplication(), "1=1234");
		SafetyLevelActivity activity = Robolectric.buildActivity(SafetyLevelActivity.class).setup().get();
		// The score appears only after setup has returned, so the test polls for it before reading
		// the other rows.
		waitUntil(() -> text(activity, R.id.text_score).equals("100"));
		// The phone is masked, keeping the first three and last four digits: 13812345678 shows as
		// 138****5678.
		assertEquals("138****5678", text(activity, R.id.text_phone));
		assertEquals("未验证", text(activity, R.id.text_status));
		assertEquals("文字密码", text(activity, R.id.text_level));

		tapRow(activity, R.id.text_status);
		assertEquals(".activity.AccountStatusActivity", startedClass(activity));
		tapRow(activity, R.id.text_phone);
		assertTrue(dialogTexts().contains("您已绑定手机"));
		// With a password set, the level row first asks for it. The verify intent carries only the
		// digits after the "1=" prefix, and a RESULT_OK reply leads on to the type chooser.
		tapRow(activity, R.id.text_level);
		Intent verify = nextStarted(activity);
		assertEquals("1234", verify.getStringExtra("pwd"));
		shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, null);
		assertEquals(".activity.SetOauthTypeActivity", startedClass(activity));
	}

	@Test
	public void safetyLevelWithoutPhoneOrPasswordLinksToBinding() {
		// Verified, but with no phone and no password, the account scores 60.
		login(EMAIL).account.verified = true;
		SafetyLevelActivity activity = Robolectric.buildActivity(SafetyLevelActivity.class).setup().get();
		waitUntil(() -> text(activity, R.id.text_status).equals("正常"));
		assertEquals("60", text(activity, R.id.text_score));
		assertEquals("未设置", text(activity, R.id.text_level));
		tapRow(activity, R.id.text_phone);
		Intent bind = nextStarted(activity);
		assertEquals(".activity.BindPhoneActivity", bind.getComponent().getShortClassName());
		// Binding returns the new number under "phoneNum". The score rises by 20 to 80 and the row
		// shows the masked number, so a second tap gives the already-bound dialog instead of the
		// binding screen.
		shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("phoneNum", "13900001111"));
		assertEquals("80", text(activity, R.id.text_score));
		assertEquals("139****1111", text(activity, R.id.text_phone));
		tapRow(activity, R.id.text_phone);
		assertTrue(dialogTexts().contains("您已绑定手机"));
	}

	@Test
	public void textPasswordIsChosenOnTheKeypadAndShortOnesAreRefused() throws Exception {
		SetOauthTypeActivity chooser = Robolectric.buildActivity(SetOauthTypeActivity.class).setup().get();
		clickButton(chooser, "文字密码");
		Intent set = nextStarted(chooser);
		SetTextOauthActivity activity = Robolectric.buildActivity(SetTextOauthActivity.class, set).setup().get();
		View keypad = activity.findViewById(R.id.layout_keyboard);
		// Typing goes to the password field first without any touch. Touching another field moves
		// later keypad input there.
		type(keypad, keys("123"));
		touch(activity.findViewById(R.id.edit_confirm_pwd));
		type(keypad, keys("123"));
		// Three digits fail the 4-to-12-digit rule when DONE is pressed.
		type(keypad, Keyboard.KEYCODE_DONE);
		assertEquals("密码须为 4~12 位数字", text(activity, R.id.text_message));
		// The confirm field now holds 1234 while the first holds 123, so submitting reports the
		// mismatch.
		type(keypad, keys("4"));
		clickButton(activity, "提交");
		assertEquals("两次输入的密码不一致", text(activity, R.id.text_message));
		touch(activity.findViewById(R.id.edit_pwd));
		// 123 plus 45 gives 12345, and the delete key trims it back to 1234, which matches the
		// confirmation.
		type(keypad, keys("45"));
		type(keypad, Keyboard.KEYCODE_DELETE);
		clickButton(activity, "提交");
		assertTrue(activity.isFinishing());

		// Handing the text screen's result back to the chooser completes the flow, and the saved
		// value gets the "1=" prefix of a text password.
		shadowOf(chooser).receiveResult(set, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertEquals("1=1234", password());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void lockPatternIsDrawnConfirmedAndSaved() {
		SetOauthTypeActivity chooser = Robolectric.buildActivity(SetOauthTypeActivity.class).setup().get();
		clickButton(chooser, "手势密码");
		Intent set = nextStarted(chooser);
		LockPatternActivity activity = Robolectric.buildActivity(LockPatternActivity.class, set).setup().get();
		View view = activity.findViewById(R.id.alp_lock_pattern);
		Button next = (Button) activity.findViewById(R.id.alp_confirm);
		// Two cells are below the four-point minimum, so the drawing is rejected.
		draw(view, 0, 1);
		assertEquals("至少连接 4 个点，请重试", text(activity, R.id.alp_info));
		draw(view, 0, 1, 2, 5);
		assertEquals("图案已记录", text(activity, R.id.alp_info));
		// Cancel discards the recorded first drawing and returns to the starting prompt, so the
		// pattern has to be drawn again.
		activity.findViewById(R.id.alp_cancel).performClick();
		assertEquals("请绘制手势密码", text(activity, R.id.alp_info));
		draw(view, 0, 1, 2, 5);
		next.performClick();
		assertEquals("请再次绘制图案进行确认", text(activity, R.id.alp_info));
		// Cell 4 in place of 5 differs from the first drawing, and the next button stays disabled
		// until a matching drawing is made.
		draw(view, 0, 1, 2, 4);
		assertEquals("两次绘制不一致，请重试", text(activity, R.id.alp_info));
		assertFalse(next.isEnabled());
		draw(view, 0, 1, 2, 5);
		// After a matching second drawing the button becomes the confirm button, and clicking it
		// finishes the screen with its result.
		assertEquals("确认", next.getText().toString());
		next.performClick();
		assertTrue(activity.isFinishing());

		shadowOf(chooser).receiveResult(set, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertEquals("2=" + PATTERN, password());
	}

	@Test
	public void appPasswordIsTurnedOffAfterConfirming() {
		UserPrefs.savePassword(RuntimeEnvironment.getApplication(), "1=1234");
		SetOauthTypeActivity chooser = Robolectric.buildActivity(SetOauthTypeActivity.class).setup().get();
		clickButton(chooser, "关闭应用密码");
		// Cancelling the dialog leaves the password untouched. Only the confirming tap clears it
		// and closes the chooser.
		tapDialog(false);
		assertEquals("1=1234", password());
		clickButton(chooser, "关闭应用密码");
		tapDialog(true);
		assertNull(password());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void laterNumberPadScreenReturnsThePassword() throws Exception {
		NumOauthActivity activity = Robolectric.buildActivity(NumOauthActivity.class).setup().get();
		View keypad = activity.findViewById(R.id.keyboard_view);
		touch(activity.findViewById(R.id.password));
		type(keypad, keys("5678"));
		// Touching the confirm field moves input there. DONE with 5678 against 567 reports the
		// mismatch, and after another 8 the DONE key itself submits.
		touch(activity.findViewById(R.id.confirm));
		type(keypad, keys("567"));
		type(keypad, Keyboard.KEYCODE_DONE);
		assertEquals("两次输入的密码不一致", text(activity, R.id.tip_text));
		type(keypad, keys("8"));
		type(keypad, Keyboard.KEYCODE_DONE);
		assertTrue(activity.isFinishing());
		// The result hands back the plain digits under "pwd", with no type prefix.
		assertEquals("5678", shadowOf(activity).getResultIntent().getStringExtra("pwd"));
	}

	@Test
	public void wrongTextPasswordIsRefused() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyTextOauthPwdActivity.class).putExtra("pwd", "1234");
		VerifyTextOauthPwdActivity activity = Robolectric.buildActivity(VerifyTextOauthPwdActivity.class, intent).setup().get();
		View keypad = activity.findViewById(R.id.keyboardView);
		// 1111 against the expected 1234 is refused, and the field is cleared so the next attempt
		// starts empty.
		type(keypad, keys("1111"));
		type(keypad, Keyboard.KEYCODE_DONE);
		assertEquals("密码错误，请重新输入", text(activity, R.id.tv_error));
		assertEquals("", text(activity, R.id.et_pwd));
		type(keypad, keys("1234"));
		// Here the submit button, not DONE, sends the correct digits.
		click(activity, R.id.btn_submit);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void wrongPatternIsRefused() {
		LockPatternActivity activity = pattern(LockPatternActivity.ACTION_VERIFY, PATTERN);
		View view = activity.findViewById(R.id.alp_lock_pattern);
		// A wrong pattern leaves the screen open for another try, and the right one then sets
		// RESULT_OK.
		draw(view, 0, 3, 6, 7);
		assertEquals("手势密码错误，请重试", text(activity, R.id.alp_info));
		assertFalse(activity.isFinishing());
		draw(view, 0, 1, 2, 5);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
