/*
 * Checks the profile editors against the server's profile record and point balance. open builds a
 * SetUserInfoActivity intent from an action naming the field plus an extra holding its current
 * value, so one activity serves nickname, gender and blood type. The first test edits those three
 * in turn. Each change reaches the server asynchronously, so assertions wait until the profile
 * gains the field. The second test saves a nickname from EditNicknameActivity through the
 * keyboard's done action. MineActivity must then read the profile back and open the nickname
 * editor with the current name.
 */
package com.daldemex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.EditNicknameActivity;
import com.daldemex.activity.MineActivity;
import com.daldemex.activity.SetUserInfoActivity;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Editing the nickname, gender and blood type; the later nickname and profile screens. */
public class UserInfoTest extends StoreAppTest {

	SetUserInfoActivity open(String action, String extra, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetUserInfoActivity.class).setAction(action)
				.putExtra(extra, value);
		return Robolectric.buildActivity(SetUserInfoActivity.class, intent).setup().get();
	}

	@Test
	public void nicknameGenderAndBloodTypeAreSaved() {
		verifiedLogin();
		SetUserInfoActivity nickname = open("com.daldemex.action.set_nickname", "nickname", "");
		EditText input = (EditText) nickname.findViewById(R.id.edit_nickname);
		// Whitespace-only text is refused: the activity stays open.
		input.setText("   ");
		click(nickname, R.id.button_save);
		assertFalse(nickname.isFinishing());

		input.setText("小红");
		click(nickname, R.id.button_save);
		// Saving finishes with the nickname in the result intent. The server grants 2 points for a
		// first nickname, so the expected 102 means this account starts at 100.
		assertTrue(nickname.isFinishing());
		assertEquals("小红", shadowOf(nickname).getResultIntent().getStringExtra("nickname"));
		waitUntil(() -> "首次填写，获得 2 积分".equals(toast()));
		assertEquals("小红", profile().get("nickName").getAsString());
		assertEquals(102, balance());

		SetUserInfoActivity gender = open("com.daldemex.action.set_gender", "gender", "男");
		// A radio tap saves at once, with no save button. The result carries the label 女, while
		// the server stores W for it.
		click(gender, R.id.radio_female);
		assertEquals("女", shadowOf(gender).getResultIntent().getStringExtra("gender"));
		// The wait is needed because the profile has no gender field until the request lands.
		waitUntil(() -> profile().has("gender"));
		assertEquals("W", profile().get("gender").getAsString());

		SetUserInfoActivity bloodType = open("com.daldemex.action.set_bloodtype", "bloodType", null);
		// The blood type starts with a null extra and is stored on the server as the same text,
		// AB.
		click(bloodType, R.id.radio_ab);
		waitUntil(() -> profile().has("bloodType"));
		assertEquals("AB", profile().get("bloodType").getAsString());
	}

	@Test
	public void laterNicknameAndProfileScreensWork() {
		verifiedLogin();
		// Written straight into the server profile so the editor and the later screen start from a
		// known name.
		profile().addProperty("nickName", "小明");
		EditNicknameActivity edit = Robolectric.buildActivity(EditNicknameActivity.class,
				EditNicknameActivity.newIntent(RuntimeEnvironment.getApplication(), "小明")).setup().get();
		EditText input = (EditText) edit.findViewById(R.id.text_nickname);
		// An empty nickname sent with IME_ACTION_DONE is refused, and the screen stays open.
		input.setText("");
		edit.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null);
		assertFalse(edit.isFinishing());
		input.setText("阿明");
		edit.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null);
		assertTrue(edit.isFinishing());
		waitUntil(() -> "昵称已保存".equals(toast()));
		assertEquals("阿明", profile().get("nickName").getAsString());
		// The birthday is set on the server before MineActivity opens, and the check compares
		// UserPrefs with DateUtil's parse of the same string and pattern.
		profile().addProperty("birthday", "1990-03-05");

		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		TextView nickname = (TextView) mine.findViewById(R.id.nickname_text);
		waitUntil(() -> "阿明".equals(nickname.getText().toString()));
		// Gender was never set in this test, so the screen shows 未知.
		assertEquals("未知", text(mine, R.id.gender_text));
		assertEquals(DateUtil.parseTime("1990-03-05", "yyyy-MM-dd"), UserPrefs.getBirthday(mine));
		click(mine, R.id.nickname_cell);
		// Each nextStarted takes the next launch in order, so the null after it shows the cell tap
		// started exactly one activity.
		assertEquals("阿明", nextStarted(mine).getStringExtra("extras_nickname"));
		assertNull(nextStarted(mine));
	}
}
