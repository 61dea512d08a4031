package com.daldemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.daldemex.R;
import com.daldemex.activity.AccountStatusActivity;
import com.daldemex.activity.VerifyEmailActivity;
import com.daldemex.sdk.EdaoCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account status and resending the activation mail; the later verify-email screen. */
public class AccountStatusTest extends AccountAppTest {

	/** Opens the status screen, sends the mail again and returns the toast it ends with. */
	String resend() {
		AccountStatusActivity activity = Robolectric.buildActivity(AccountStatusActivity.class).setup().get();
		assertEquals(EMAIL, text(activity, R.id.account_email_title));
		clickButton(activity, "重新发送激活邮件");
		assertTrue(dialogTexts().contains("将向您的邮箱重新发送激活邮件，请在邮件中点击链接完成验证。"));
		tapDialog(true);
		// The screen finishes only after the server has answered, so the toast is read only then.
		waitUntil(activity::isFinishing);
		return toast();
	}

	@Test
	public void resendShowsEachResult() {
		activate(EMAIL);
		// The first call succeeds and the next two go unchecked; the fourth call in a row is
		// expected to be refused for too many sends.
		assertEquals("激活邮件已重新发送", resend());
		resend();
		resend();
		assertEquals("发送次数过多，请稍后再试", resend());
		// Marking the address verified, then removing every account, changes the answer of each
		// further resend even though the send count is already used up.
		server.accounts.byEmail.get(EMAIL).verified = true;
		assertEquals("该邮箱已被注册", resend());
		server.accounts.byEmail.clear();
		assertEquals("未知错误", resend());
	}

	@Test
	public void changeEmailOpensRegistration() {
		activate(EMAIL);
		AccountStatusActivity activity = Robolectric.buildActivity(AccountStatusActivity.class).setup().get();
		clickButton(activity, "更换邮箱");
		// The started class is compared by its name below the app package, with a leading dot.
		assertEquals(".activity.RegisterActivity", startedClass(activity));
	}

	@Test
	public void verifyEmailScreenResendsTheMail() {
		activate(EMAIL);
		VerifyEmailActivity activity = Robolectric.buildActivity(VerifyEmailActivity.class,
				VerifyEmailActivity.newIntent(RuntimeEnvironment.getApplication(), 4)).setup().get();
		assertEquals("验证邮件已过期，请重新发送", text(activity, R.id.status_text));
		// The local part is masked down to its first and last letters: owner becomes o***r.
		assertEquals("o***r@example.com", text(activity, R.id.desc_text));
		clickButton(activity, "立即验证");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The send happens off the main thread, so the test waits for the dialog's message to
		// change to the sent notice before counting mails.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "验证邮件已发送，请登录邮箱完成验证"
				.equals(((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
						.getText().toString()));
		assertEquals(1, (int) server.account.mailsSent.get(EMAIL));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Closing the result dialog finishes the screen but keeps the stored account.
		assertEquals(EMAIL, EdaoCode.getInstance().x17(RuntimeEnvironment.getApplication(), 0));
	}
}
