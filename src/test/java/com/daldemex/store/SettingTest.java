/*
 * Drives the feedback and settings screens under Robolectric against the test server, and checks
 * results through the server's recorded requests and store rather than only through the UI. The
 * feedback test first submits empty text and expects a refusal with no request on record. It then
 * submits real text and expects the screen to close. The settings test uses one activity for a
 * fixed sequence: cache clearing, two version checks whose outcome turns on the server's update
 * versionCode, four menu entries, and last the exit, which has to come last because it ends the
 * process.
 */
package com.daldemex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.daldemex.R;
import com.daldemex.activity.IdeaFeedbackActivity;
import com.daldemex.activity.SettingActivity;
import com.daldemex.model.UpdateInfo;
import com.daldemex.util.PathUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Feedback and the settings screen. */
public class SettingTest extends StoreAppTest {

	@Test
	public void feedbackRefusesEmptyTextAndSendsTheRest() {
		verifiedLogin();
		IdeaFeedbackActivity activity = Robolectric.buildActivity(IdeaFeedbackActivity.class).setup().get();
		click(activity, R.id.submit_button);
		assertEquals("内容不能为空", toast());
		// The empty submission must never reach the server, so no AddFeedback request may be on
		// record.
		assertEquals(null, server.last("/user/AddFeedback.action"));

		((EditText) activity.findViewById(R.id.feedback_input)).setText("希望增加夜间模式");
		click(activity, R.id.submit_button);
		// The toast and the stored feedback are read only after the activity finishes, the point
		// at which the test treats the submission as done.
		waitUntil(activity::isFinishing);
		assertEquals("感谢您的反馈", toast());
		// The store prints as one bracketed entry, which shows that the refused empty submission
		// added nothing.
		assertEquals("[希望增加夜间模式]", server.store.feedbacks.toString());
	}

	@Test
	public void settingsClearCacheCheckVersionAndOpenTheirPages() throws Exception {
		login(EMAIL);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(text(activity, R.id.text_version).startsWith("当前版本"));

		// An empty file is created in the picture directory so the cache button has something to
		// delete; mkdirs runs first because the directory may not exist yet in a fresh test
		// environment.
		File cached = new File(PathUtil.getPicDir(), "cached.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(activity, R.id.button_cache);
		assertEquals("缓存已清除", toast());
		assertFalse(cached.exists());

		// The installed version is the latest; a newer one opens the update screen.
		click(activity, R.id.button_check_version);
		waitUntil(() -> dialogTexts().contains("当前已是最新版本"));
		// This asserts what the app sends with the check, the vendor value as custOEM, not what
		// the server answers.
		assertEquals("vendor", server.last("/update/GetLatestApkUpdateInfo.action").get("custOEM"));
		// Dismisses the up-to-date dialog so the second check starts from a clear screen.
		tapDialog(true);
		// Setting versionCode 2 on the server's update record is the only change between the two
		// checks. The second check must open a screen whose intent carries an UpdateInfo with that
		// code as a Serializable extra.
		server.start.update.addProperty("versionCode", 2);
		click(activity, R.id.button_check_version);
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(2, ((UpdateInfo) nextStarted(activity).getSerializableExtra("updateInfo")).getVersionCode());

		// Each pair is a menu label and the short class name its tap must start. page[0] is also
		// the assertion message, so a failure names the entry.
		String[][] pages = {{"帮助", ".activity.HelpActivity"}, {"意见反馈", ".activity.IdeaFeedbackActivity"},
				{"关于我们", ".activity.WebViewActivity"}, {"引导页", ".activity.IndexActivity"}};
		for (String[] page : pages) {
			clickText(activity, page[0]);
			assertEquals(page[0], page[1], startedClass(activity));
		}

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		click(activity, R.id.button_exit);
		assertTrue(dialogTexts().contains("确定要退出吗？"));
		// Logging out ends the process: here the exit is caught.
		assertEquals("exit 0", exitMessage(() -> tapDialog(true)));
		// The MainActivity launch with finish=true is read only after the caught exit.
		Intent main = nextStarted(activity);
		assertEquals(".activity.MainActivity", main.getComponent().getShortClassName());
		assertTrue(main.getBooleanExtra("finish", false));
	}
}
