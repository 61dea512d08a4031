/*
 * Tests the login screen as reached from a screen that needs a session. It covers a successful
 * login with its session on the server, an account the server refuses, and a network failure with
 * retry and cancel.
 */
package com.daldemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.daldemex.activity.LoginActivity;
import com.daldemex.activity.SafetyLevelActivity;
import com.daldemex.app.EdaoApplication;
import com.daldemex.sdk.EdaoCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The login screen, from the "log in" prompts. */
public class LoginTest extends AccountAppTest {

	@Test
	public void promptOpensLoginWhichOpensASession() {
		activate(EMAIL);
		SafetyLevelActivity screen = Robolectric.buildActivity(SafetyLevelActivity.class).setup().get();
		// Without a session, the security screen asks to log in. Confirming only records the start
		// of LoginActivity, so the test builds that screen itself.
		waitUntil(() -> dialogTexts().contains("您还没有登录，现在登录吗？"));
		tapDialog(true);
		assertEquals(".activity.LoginActivity", startedClass(screen));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login runs off the main thread and finishes the screen when it is done.
		waitUntil(login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// EdaoApplication.sessionId must be a key of the server's session map, mapped to EMAIL's
		// account.
		assertEquals(EMAIL, server.accounts.sessions.get(EdaoApplication.sessionId).account.email);
	}

	@Test
	public void refusedAccountOffersRegistration() {
		activate(EMAIL);
		// Deactivating the account on the server makes the login attempt refused.
		server.accounts.byEmail.get(EMAIL).activated = false;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitUntil(() -> dialogTexts().contains("本机账号无法登录，请重新注册激活"));
		tapDialog(true);
		assertEquals(".activity.RegisterActivity", startedClass(login));
		// A refusal clears both the stored account and the session.
		assertNull(EdaoCode.getInstance().x17(RuntimeEnvironment.getApplication(), 0));
		assertNull(EdaoApplication.sessionId);
	}

	@Test
	public void networkFailureOffersRetryAndCancel() {
		activate(EMAIL);
		// Port 1 on loopback normally refuses connections. Confirming the dialog retries and shows
		// the same dialog again; cancelling finishes the screen with RESULT_CANCELED.
		System.setProperty("edao.server", "http://127.0.0.1:1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitUntil(() -> dialogTexts().contains("网络异常，请重试"));
		tapDialog(true);
		waitUntil(() -> dialogTexts().contains("网络异常，请重试"));
		tapDialog(false);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}
}
