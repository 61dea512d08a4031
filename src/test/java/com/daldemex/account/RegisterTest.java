package com.daldemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.widget.EditText;

import com.daldemex.R;
import com.daldemex.activity.RegisterActivity;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.server.StandInServer.Reply;
import com.daldemex.util.CodeCheckUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Registering and activating this device, or using an existing account. */
public class RegisterTest extends AccountAppTest {

	RegisterActivity open() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Runs whatever setup posted to the main looper before the test starts clicking.
		idle();
		return activity;
	}

	static void enterEmail(RegisterActivity activity, String email) {
		((EditText) activity.findViewById(R.id.login_email_register_id_input)).setText(email);
	}

	/** From the code check on: the confirm page, the certificate, the saved account. */
	void confirmAndActivate(RegisterActivity activity, String email) {
		// The confirm page appears only once the code check is answered, so its sys_email view is
		// awaited, not assumed.
		waitUntil(() -> activity.findViewById(R.id.sys_email) != null);
		assertEquals(email, text(activity, R.id.sys_email));
		clickButton(activity, "下一步");
		waitUntil(activity::isFinishing);
		assertEquals("设备激活成功", toast());
		assertEquals(".activity.LoginActivity", startedClass(activity));
		assertEquals(email, EdaoCode.getInstance().x17(RuntimeEnvironment.getApplication(), 0));
		assertTrue(CodeCheckUtil.isSdkReady(RuntimeEnvironment.getApplication()));
		assertTrue(server.accounts.byEmail.get(email).activated);
	}

	@Test
	public void registersANewAccountAndActivatesThisDevice() {
		RegisterActivity activity = open();
		clickButton(activity, "注册新账号");
		enterEmail(activity, "new@example.com");
		clickButton(activity, "注册");
		confirmAndActivate(activity, "new@example.com");
	}

	@Test
	public void registrationRefusesAnEmptyOrMalformedEmail() {
		RegisterActivity activity = open();
		clickButton(activity, "注册新账号");
		clickButton(activity, "注册");
		assertEquals("邮箱不能为空", toast());
		enterEmail(activity, "owner.example.com");
		clickButton(activity, "注册");
		assertEquals("邮箱格式不正确", toast());
		// Both inputs are refused on the device, so the user-check route received no request.
		assertEquals(0, requests("/register/UserCheck.action"));
	}

	@Test
	public void registrationRefusesAnEmailInUse() {
		server.accounts.add(EMAIL, true);
		RegisterActivity activity = open();
		clickButton(activity, "注册新账号");
		enterEmail(activity, EMAIL);
		clickButton(activity, "注册");
		waitUntil(() -> dialogTexts().contains("该邮箱已被注册，请更换邮箱"));
		tapDialog(true);
		// Confirming the in-use dialog clears the email field.
		assertEquals("", text(activity, R.id.login_email_register_id_input));
	}

	@Test
	public void existingAccountRefusesAnUnknownEmailAndActivatesAKnownOne() {
		server.accounts.add(EMAIL, false);
		RegisterActivity activity = open();
		enterEmail(activity, "nobody@example.com");
		clickButton(activity, "使用已有账号");
		waitUntil(() -> dialogTexts().contains("该账号不存在，请检查输入"));
		tapDialog(true);

		enterEmail(activity, EMAIL);
		clickButton(activity, "使用已有账号");
		confirmAndActivate(activity, EMAIL);
	}

	@Test
	public void leavingWhileTheCertificateIsRequestedDropsItsAnswer() {
		server.accounts.add(EMAIL, false);
		CountDownLatch left = new CountDownLatch(1);
		// The certificate route blocks on the latch, so its answer can only come after the screen
		// is destroyed.
		server.route("/cer/CerRequest.action", request -> {
			left.await();
			return Reply.plain(0);
		});
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity activity = screen.get();
		enterEmail(activity, EMAIL);
		clickButton(activity, "使用已有账号");
		waitUntil(() -> activity.findViewById(R.id.sys_email) != null);
		clickButton(activity, "下一步");
		// Waiting until the request reaches the server makes sure the destroy happens while the
		// request is still pending.
		waitUntil(() -> requests("/cer/CerRequest.action") == 1);
		screen.pause().stop().destroy();
		left.countDown();
		// The answer is delivered once the background pool is idle and idle has run any posted
		// result; the destroyed screen must then start nothing.
		waitUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		idle();
		assertNull(startedClass(activity));
	}

	@Test
	public void codeCheckAnswersAccountActiveElsewhereAndWrongCode() {
		server.accounts.add(EMAIL, true);
		RegisterActivity activity = open();
		enterEmail(activity, EMAIL);
		clickButton(activity, "使用已有账号");
		waitUntil(() -> activity.findViewById(R.id.sys_email) != null);
		// Replacing the screen's email with a malformed one makes the server's code check fail,
		// ending in the verification-failed toast.
		activity.email = "not-an-email";
		clickButton(activity, "下一步");
		waitUntil(() -> "验证失败，请稍后再试".equals(toast()));

		activity.email = EMAIL;
		clickButton(activity, "下一步");
		// With the real email, an account already active makes the screen show a message
		// containing 设备注销 while still showing the email, and the SDK stays not ready.
		waitUntil(() -> activity.findViewById(R.id.login_email_register_message) != null);
		assertTrue(text(activity, R.id.login_email_register_message).contains("设备注销"));
		assertEquals(EMAIL, text(activity, R.id.sys_email));
		assertFalse(CodeCheckUtil.isSdkReady(RuntimeEnvironment.getApplication()));
	}
}
