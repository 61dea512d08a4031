package com.daldemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.daldemex.R;
import com.daldemex.activity.BindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Binding a phone with an SMS code. */
public class BindPhoneTest extends AccountAppTest {
	static final String PHONE = "13812345678";

	BindPhoneActivity open() {
		return Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
	}

	/**
	 * The flipper's shown child is how each test learns that the server's answer has been applied.
	 */
	static int page(BindPhoneActivity activity) {
		return ((ViewFlipper) activity.findViewById(R.id.vf_bind)).getDisplayedChild();
	}

	static void enter(BindPhoneActivity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/**
	 * The code the server generated for EMAIL; it exists only after get_code has been answered.
	 */
	String code() {
		return server.account.phoneCodes.get(EMAIL).code;
	}

	@Test
	public void bindsAPhoneAndReturnsTheNumber() {
		login(EMAIL);
		BindPhoneActivity activity = open();
		enter(activity, R.id.phone_et, PHONE);
		click(activity, R.id.get_code);
		waitUntil(() -> page(activity) == 1);
		enter(activity, R.id.regin_code, code());
		click(activity, R.id.region_code_btn);
		waitUntil(() -> page(activity) == 2);
		assertEquals(PHONE, server.accounts.byEmail.get(EMAIL).phone);
		click(activity, R.id.myCount_ok);
		// Confirming returns RESULT_OK with the number under the phoneNum extra.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(PHONE, shadowOf(activity).getResultIntent().getStringExtra("phoneNum"));
	}

	@Test
	public void refusesEmptyPhoneWrongAndExpiredCodes() {
		login(EMAIL);
		BindPhoneActivity activity = open();
		click(activity, R.id.get_code);
		assertEquals("请输入手机号码", toast());
		enter(activity, R.id.phone_et, PHONE);
		click(activity, R.id.get_code);
		waitUntil(() -> page(activity) == 1);
		// An empty code is refused at once: the toast is read without waiting.
		click(activity, R.id.region_code_btn);
		assertEquals("请输入验证码", toast());
		// Chooses a six-digit code that is bound to differ from the real one.
		enter(activity, R.id.regin_code, "000000".equals(code()) ? "111111" : "000000");
		click(activity, R.id.region_code_btn);
		waitUntil(() -> "验证码错误".equals(toast()));
		// With expires set to 0, even the correct code counts as expired; the screen stays on page
		// 1 and no phone is stored.
		server.account.phoneCodes.get(EMAIL).expires = 0;
		enter(activity, R.id.regin_code, code());
		click(activity, R.id.region_code_btn);
		waitUntil(() -> "验证码已过期".equals(toast()));
		assertEquals(1, page(activity));
		assertEquals(null, server.accounts.byEmail.get(EMAIL).phone);
	}

	@Test
	public void refusesAPhoneBoundElsewhereAndTooManyCodes() {
		// Another account already holds PHONE, so asking to bind that number is refused.
		server.accounts.add("other@example.com", true).phone = PHONE;
		login(EMAIL);
		BindPhoneActivity activity = open();
		enter(activity, R.id.phone_et, PHONE);
		click(activity, R.id.get_code);
		waitUntil(() -> "绑定次数过多，请稍后再试".equals(toast()));
		enter(activity, R.id.phone_et, "13900001111");
		click(activity, R.id.get_code);
		waitUntil(() -> page(activity) == 1);
		click(activity, R.id.get_code_again);
		waitUntil(() -> "验证码已发送到您的手机".equals(toast()));
		click(activity, R.id.get_code_again);
		click(activity, R.id.get_code_again);
		waitUntil(() -> "发送次数过多，请稍后再试".equals(toast()));
		// Four sends are counted for EMAIL: the first request plus three resends, the last of
		// which drew the too-many answer.
		assertTrue(server.account.codesSent.get(EMAIL) == 4);
	}
}
