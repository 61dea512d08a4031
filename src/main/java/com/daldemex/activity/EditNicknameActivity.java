/*
 * Lets the user change their nickname. The current name arrives as an extra and fills the field,
 * and the keyboard's Done action or the action bar's done item saves it. A changed, non-empty name
 * is sent through UserApi and returned to the caller under nickname with RESULT_OK, and then the
 * screen closes. An unchanged name closes the screen without setting a result. onNicknameUpdated
 * turns a successful reply into toasts.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActionBarActivity;
import com.daldemex.api.UserApi;
import com.daldemex.api.UserInfoField;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNicknameActivity extends BaseActionBarActivity implements
	EditText.OnEditorActionListener {
    private EditText nicknameInput;
    private String originalNickname;

    public static Intent newIntent(Context context, String nickname) {
	return new Intent(context, EditNicknameActivity.class).putExtra(
		"extras_nickname", nickname);
    }

    private void initViews() {
	nicknameInput = (EditText) findViewById(R.id.text_nickname);
	nicknameInput.setOnEditorActionListener(this);
	originalNickname = getIntent().getStringExtra("extras_nickname");
	nicknameInput.setText(originalNickname);
    }

    /**
     * Only code 0 is handled. When the nickname was empty before, a second toast shows a bonus
     * of 2.
     */
    final void onNicknameUpdated(int code, UserInfoField field, String result) {
	switch (code) {
	case 0:
	    // A reply that is not JSON, or whose successFlag is not 1, shows nothing.
	    try {
		JSONObject json = new JSONObject(result);
		if (json.getInt("successFlag") == 1) {
		    CommonUtil.showToast(this, R.string.saved_nickname);
		    if (StringHelper.isEmptyOrNull(originalNickname)) {
			CommonUtil.showToast(this, StringHelper.formatString(this,
				R.string.desc_bonus, 2));
		    }
		}
	    } catch (JSONException e) {
	    }

	    break;
	}
    }

    /**
     * The session id and checksum salt are read from EdaoApplication's static fields at call time.
     * The callback is given this activity and the field.
     */
    private void sendUpdate(final UserInfoField field,
	    final String value) {
	UserApi api = new UserApi(
		EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
	api.editUserInfo(field, value, new NicknameUpdateCallback(this, field));
    }

    /**
     * A name that is empty after trimming returns without calling finish, so the screen stays
     * open; an unchanged name just closes it. The result intent is the launch intent itself, so it
     * still carries extras_nickname as well.
     */
    private void saveNickname() {
	String nickname = nicknameInput.getText().toString().trim();
	if (StringHelper.isEmptyOrNull(nickname)) {
	    return;
	} else {
	    if (!nickname.equals(originalNickname)) {
		sendUpdate(UserInfoField.NICKNAME, nickname);
		Intent data = getIntent();
		data.putExtra("nickname", nickname);
		setResult(RESULT_OK, data);
	    }
	}

	finish();
    }

    @Override
    public void finish() {
	super.finish();
	this.overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_me_edit);
	initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.menu_update, menu);
	return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	switch (actionId) {
	case EditorInfo.IME_ACTION_DONE:
	    saveNickname();
	    break;
	}
	return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	switch (item.getItemId()) {
	case R.id.action_done:
	    saveNickname();
	    break;
	}
	return super.onOptionsItemSelected(item);
    }

}
