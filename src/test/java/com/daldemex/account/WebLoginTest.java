/*
 * Runs the QR-code login approval screens against the test server's account routes. Login requests
 * are seeded with server.account.requestLogin, and the request's state field is checked after the
 * app answers. Scanning goes through the assistant tab: the tab starts the ZXing capture screen,
 * and the test returns the scanned text as its result instead of using a camera. Approval and
 * refusal happen in OauthActivity, whose outcome shows as a toast, a finished screen and the
 * server-side state. Login for another app starts from AuthActivity, which either sends the user
 * to registration, opens the same approval screen, or answers at once with an error intent.
 */
package com.daldemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daldemex.R;
import com.daldemex.activity.AccountAssistantActivity;
import com.daldemex.activity.OauthActivity;
import com.daldemex.model.LoginInfo;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.sdk.auth.AuthActivity;
import com.daldemex.server.AccountRoutes.WebLogin;
import com.daldemex.server.StandInServer.Reply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** QR-code web login, approving or refusing it, login for another app. */
public class WebLoginTest extends AccountAppTest {

	/** Scans a QR code on the account assistant tab: the capture stand-in hands back the text. */
	AccountAssistantActivity scan(String text) {
		AccountAssistantActivity tab = Robolectric.buildActivity(AccountAssistantActivity.class).setup().get();
		clickButton(tab, "扫一扫");
		Intent capture = nextStarted(tab);
		assertEquals("com.google.zxing.CaptureActivity", capture.getComponent().getClassName());
		// The scan result goes back under the "result" extra, in the shape the tab expects from
		// the capture screen.
		shadowOf(tab).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", text));
		return tab;
	}

	@Test
	public void scanOpensTheApprovalOfThatLogin() {
		activate(EMAIL);
		// Of three requests the newest is made expired, so the approval has to open the middle
		// one: neither the oldest nor the expired newest.
		server.account.requestLogin(EMAIL);
		WebLogin login = server.account.requestLogin(EMAIL);
		server.account.requestLogin(EMAIL).expires = 0;
		AccountAssistantActivity tab = scan("https://www.example.com/qr?u=" + EMAIL);
		// The tab starts the approval screen only after setup has returned, so the test polls
		// until an activity has been started.
		waitUntil(() -> shadowOf(tab).peekNextStartedActivity() != null);
		Intent oauth = nextStarted(tab);
		assertEquals(OauthActivity.class.getName(), oauth.getComponent().getClassName());
		LoginInfo info = (LoginInfo) oauth.getSerializableExtra("loginInfo");
		assertEquals(login.id, info.LoginID);
		assertEquals("示例商城", info.WebsiteName);
	}

	@Test
	public void scanOfAnotherAccountShowsTheMismatch() {
		activate(EMAIL);
		scan("https://www.example.com/qr?u=other@example.com");
		// The mismatch is caught from the scanned address alone. The dialog masks the other
		// account to its first and last characters, and no login-info request reaches the server.
		assertTrue(dialogTexts().contains("二维码与本机账号 o***r@example.com 不一致，请用本机账号登录后再扫描"));
		assertEquals(0, requests("/login/getQRCodeLoginInfo.action"));
	}

	@Test
	public void approvalShowsTheLoginAndApproves() {
		activate(EMAIL);
		WebLogin login = server.account.requestLogin(EMAIL);
		OauthActivity activity = openOauth(login, false);
		assertEquals("示例商城", text(activity, R.id.websiteNameView));
		assertEquals("登录", text(activity, R.id.validateTypeView));
		assertEquals("Windows 7 系统，Chrome 浏览器", text(activity, R.id.deviceInfoView));
		// The code shown has to be the one the server put in the request's info.
		assertEquals(login.info.get("ValidateCode").getAsString(), text(activity, R.id.validateCodeView));
		click(activity, R.id.btn_yes);
		waitUntil(activity::isFinishing);
		assertEquals("已允许登录", toast());
		assertEquals("approved", login.state);
		assertEquals("示例商城", server.account.history(EMAIL).get(11).getAsJsonObject().get("companyName").getAsString());
	}

	@Test
	public void refusingAsksForTheAppPasswordFirst() {
		activate(EMAIL);
		UserPrefs.savePassword(RuntimeEnvironment.getApplication(), "1=1234");
		WebLogin login = server.account.requestLogin(EMAIL);
		OauthActivity activity = openOauth(login, false);
		// With an app password set, refusing first opens verification with the password's digits.
		// Nothing is sent to the server until that screen returns RESULT_OK.
		click(activity, R.id.btn_no);
		Intent verify = nextStarted(activity);
		assertEquals("1234", verify.getStringExtra("pwd"));
		assertEquals(0, requests("/login/doLogin.action"));
		shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, null);
		waitUntil(activity::isFinishing);
		assertEquals("已拒绝登录", toast());
		assertEquals("refused", login.state);
	}

	@Test
	public void answerErrorsShowTheirMessages() {
		activate(EMAIL);
		WebLogin login = server.account.requestLogin(EMAIL);
		// A request that is already approved, one that has expired, and an account that is no
		// longer activated each get their own message. The last one is a dialog, and confirming it
		// closes the approval screen.
		login.state = "approved";
		click(openOauth(login, false), R.id.btn_yes);
		waitUntil(() -> "验证码已被使用".equals(toast()));
		WebLogin late = server.account.requestLogin(EMAIL);
		late.expires = 0;
		click(openOauth(late, false), R.id.btn_yes);
		waitUntil(() -> "验证码已过期".equals(toast()));
		server.accounts.byEmail.get(EMAIL).activated = false;
		OauthActivity unbound = openOauth(server.account.requestLogin(EMAIL), false);
		click(unbound, R.id.btn_yes);
		waitUntil(() -> dialogTexts().contains("本设备尚未绑定，无法确认登录"));
		tapDialog(true);
		assertTrue(unbound.isFinishing());
	}

	/**
	 * Starts the other-app login with a client name and SDK version. It polls because the first
	 * screen is started only after setup has returned, and then returns that screen's intent.
	 */
	Intent startAuth() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
				.putExtra("CLIENT_NAME", "示例游戏").putExtra("SDK_VERSION", "1.0");
		AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return nextStarted(activity);
	}

	@Test
	public void anotherAppRegistersFirstThenGetsItsApproval() {
		// Before any account is activated, the other app's login leads to registration.
		assertEquals(".activity.RegisterActivity", startAuth().getComponent().getShortClassName());

		activate(EMAIL);
		Intent oauth = startAuth();
		// The approval intent is flagged with the EDAOSDK extra and carries the client name as the
		// website name.
		assertTrue(oauth.getBooleanExtra("EDAOSDK", false));
		LoginInfo info = (LoginInfo) oauth.getSerializableExtra("loginInfo");
		assertEquals("示例游戏", info.WebsiteName);
		OauthActivity activity = Robolectric.buildActivity(OauthActivity.class, oauth).setup().get();
		click(activity, R.id.btn_yes);
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent reply = nextStarted(activity);
		// On approval the app starts the SDK login action with FINISH set and error code 0, and
		// the server marks the request approved.
		assertEquals("com.daldemex.sdk.auth.action_sdk_app_login", reply.getAction());
		assertTrue(reply.getBooleanExtra("FINISH", false));
		assertEquals(0, reply.getIntExtra("ERROR_CODE", -1));
		assertEquals("approved", server.account.logins.get(info.LoginID).state);
	}

	@Test
	public void anotherAppGetsTheErrorOfARefusedAccount() {
		activate(EMAIL);
		server.accounts.byEmail.get(EMAIL).activated = false;
		Intent reply = startAuth();
		assertEquals("com.daldemex.sdk.auth.action_sdk_app_login", reply.getAction());
		// A refused account is reported to the calling app with the server's code and message, and
		// the message is also shown as a toast.
		assertEquals(1113, reply.getIntExtra("ERROR_CODE", 0));
		assertEquals("本设备未激活该账号", reply.getStringExtra("ERROR_MSG"));
		assertEquals("本设备未激活该账号", toast());
	}

	@Test
	public void anotherAppGetsAnErrorForALoginWithoutId() {
		activate(EMAIL);
		// The sdkLogin route is replaced with a gzip reply whose data carries LoginID=0. The app
		// treats that as a login without an id and answers with its own error code and toast.
		server.route("/login/sdkLogin.action", request -> Reply.gzip("{\"errorCode\": 0, \"data\": \"authTime=1,LoginID=0\"}"));
		Intent reply = startAuth();
		assertEquals(10001, reply.getIntExtra("ERROR_CODE", 0));
		assertEquals("授权失败，请稍后再试", toast());
		// The dialog shown while waiting has to be dismissed on this error path as well.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
