/*
 * Lets the user clear the app password, create a gesture pattern, or create a numeric text
 * password. A successful child result is saved to UserPrefs as "type=secret", with prefix 2 for a
 * pattern and 1 for text; SafetyLevelActivity.loadAuthType parses that format. Every child result,
 * including a cancel, finishes this screen with RESULT_OK, so the caller always reads the stored
 * type again.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.view.DialogBuilder;

/**
 *
 * <p>制作应用密码。
 */
public class SetOauthTypeActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SetOauthTypeActivity.class);
    }

    public void back(View view) {
        finish();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.button_trim_off:
                // Pressing the confirm button is handled by SetOauthTypeTrimOffListener; the other
                // button closes the dialog with no action.
                new DialogBuilder(this)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.text_trim_off_tip)
                        .setPositiveButton(R.string.confirm, new SetOauthTypeTrimOffListener(this))
                        .setNegativeButton(R.string.trim_off_confirm, null)
                        .show();
                break;
            case R.id.button_gesture_pwd:
                Intent intent = new Intent(LockPatternActivity.ACTION_CREATE,
                        null, this, LockPatternActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.button_text_pwd:
                intent = new Intent(this, SetTextOauthActivity.class);
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String password;
            switch (requestCode) {
                case 0:
                    // Request 0 removes the stored password, so the next loadAuthType falls back
                    // to type 0.
                    UserPrefs.clearPassword(this);
                    break;
                case 1:
                    char[] pwd = data.getCharArrayExtra(LockPatternActivity.EXTRA_PASSWORD);
                    // The pattern characters are joined and given the prefix "2="; for example,
                    // the pattern "123" is saved as "2=123".
                    password = "2=" + new String(pwd);
                    UserPrefs.savePassword(this, password);
                    break;
                case 2:
                    String textPwd = data.getStringExtra("pwd");
                    // The text password returned in the "pwd" extra is saved with the prefix "1=".
                    password = "1=" + textPwd;
                    UserPrefs.savePassword(this, password);
                    break;
                default:
                    break;
            }
        }
        // Returns RESULT_OK even when the child was cancelled, so SafetyLevelActivity's request 4
        // always reloads the type.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_oauth_type);
    }

}
