/*
 * Shows an account safety score and lets the user bind a phone, set or verify an app password, and
 * view the account status. The score is a base of 60, plus 20 for a bound phone, plus 20 for a
 * stored app password, and refreshScore recomputes it whenever either part changes. onCreate reads
 * the password type from UserPrefs, then startLoading requests user info, and the reply reaches
 * onUserInfoResult. The busy flag makes the click handlers do nothing until stopLoading clears it.
 * Child screens report back to onActivityResult: request 1 is verifying the password, 3 is binding
 * a phone, 4 is setting the password type, and 2 reloads the user info.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.UserInfo;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.DialogBuilder;

public class SafetyLevelActivity extends BaseActivity {

    // header
    private TextView authTypeText;
    /**
     * The part after '=' in the stored password value; it is passed to the verification screens.
     */
    private String authSecret;
    private TextView scoreText;
    TextView phoneText;
    // loading
    ImageView loadingIcon;
    // status
    TextView statusText;
    /**
     * Statuses 1 and 4 count as normal; every other value is shown as abnormal.
     */
    int activatedStatus;
    // tip
    private TextView tipText;

    /**
     * 0 means no password, 1 a text password, and 2 a gesture pattern, matching the "1=" and "2="
     * prefixes that SetOauthTypeActivity saves. The value also indexes R.array.auth_methods.
     */
    private int authType = 0;
    boolean phoneBound = false;
    /**
     * Starts as true so that every click handler is ignored until the first user-info load
     * finishes.
     */
    boolean busy = true;

    private int baseScore = 60;
    int phoneScore = 0;
    private int authScore = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, SafetyLevelActivity.class);
    }


    /**
     * Replaces the characters at indices 3 to 6 with '*', so "12345678901" becomes "123****8901".
     * A string of three characters or fewer comes back unchanged.
     */
    private static String maskPhone(String phone) {
        char[] phoneNumbers = phone.toCharArray();
        for (int i = 0; i < phoneNumbers.length; i++) {
            if (i >= 3 && i <= 6) {
                phoneNumbers[i] = '*';
            }
        }
        return new String(phoneNumbers);
    }

    private void loadAuthType() {
        String password = UserPrefs.getPassword(SafetyLevelActivity.this);
        if (!StringHelper.isEmptyOrNull(password)) {
            // The stored value has the form "type=secret"; for example "1=1234" gives authType 1
            // and secret "1234".
            String[] split = password.split("=");
            authType = Integer.parseInt(split[0]);
            authSecret = split[1];
            // A stored password adds 20 to the score.
            authScore = 20;
        } else {
            authType = 0;
            authScore = 0;
        }
        refreshScore();
        String[] authMethods = getResources().getStringArray(R.array.auth_methods);
        // authType is used as an index into the string array, so it must stay within the array's
        // size.
        authTypeText.setText(authMethods[authType]);
    }

    /**
     * Clears busy so the click handlers work again, and stops the spinner.
     */
    static void stopLoading(SafetyLevelActivity activity) {
        activity.busy = false;
        activity.loadingIcon.clearAnimation();
    }

    static void onUserInfoResult(SafetyLevelActivity activity, int code, String response) {
        switch (code) {
            case 0:
                // A body that contains "errorCode" is treated as a failure even when the code is
                // 0.
                if (!response.contains("errorCode")) {
                    UserInfo info = JsonUtil.fromJson(response, UserInfo.class);
                    String phoneNumber = info.getPhoneNumber();
                    activity.activatedStatus = info.getIsActivated();
                    if (!StringHelper.isEmptyOrNull(phoneNumber)) {
                        activity.phoneText.setText(maskPhone(phoneNumber));
                        // A bound phone adds 20; for example 60 + 20 + 0 gives 80.
                        activity.phoneScore = 20;
                        activity.refreshScore();
                        activity.phoneBound = true;
                    }
                    if (activity.activatedStatus != 1 && activity.activatedStatus != 4) {
                        activity.statusText.setText(R.string.account_status_abnormal);
                        break;
                    }
                    activity.statusText.setText(R.string.account_status_normal);
                    break;
                }
                // an error response falls through to the not-logged-in prompt
            default:
                // Any nonzero code shows the not-logged-in prompt.
                activity.alertNologin();
                break;
        }
    }

    private void startLoading() {
        busy = true;
        Animation rotation = AnimationUtils.loadAnimation(SafetyLevelActivity.this, R.anim.rotation);
        loadingIcon.startAnimation(rotation);
        // Builds a new UserApi for each request from the session values held in EdaoApplication;
        // the reply arrives through SafetyLevelListener.
        UserApi api = new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
        api.getUserInfo(new SafetyLevelListener(SafetyLevelActivity.this));
    }

    /**
     * 更新安全等级。
     */
    final void refreshScore() {
        // A score below 80 is shown in red, and 80 or more in dark blue. For example, the base 60
        // alone is red, and 60 + 20 is blue.
        int score = baseScore + phoneScore + authScore;
        scoreText.setTextColor(getResources().getColor(score < 80 ? R.color.heavy_red : R.color.very_dark_blue));
        scoreText.setText(score + "");
    }

    public void back(View view) {
        finish();
    }

    public void onAccStatusClick(View view) {
        // Does nothing while user info is still loading.
        if (busy) {
            return;
        }
        // An abnormal status opens the account status screen; a normal status only shows a tip
        // dialog.
        if (activatedStatus != 1 && activatedStatus != 4) {
            startActivity(AccountStatusActivity.createIntent(SafetyLevelActivity.this));
            return;
        }
        new DialogBuilder(SafetyLevelActivity.this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.account_status_normal_tip)
                .setPositiveButton(R.string.ok, null)
                .show()
                .setNotCancelable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // After the existing password is verified, the set-password screen opens so the user
            // can change it; its result comes back as request 4.
            case 1:
                Intent intent = SetOauthTypeActivity.createIntent(SafetyLevelActivity.this);
                startActivityForResult(intent, 4);
                break;
            case 2:
                startLoading();
                break;
            case 3:
                // The bind-phone screen returns the number in the "phoneNum" extra, and it is
                // applied here without reloading from the server.
                String value = data.getStringExtra("phoneNum");
                phoneText.setText(maskPhone(value));
                phoneScore = 20;
                refreshScore();
                phoneBound = true;
                break;
            case 4:
                // Reads the password type from UserPrefs again, because SetOauthTypeActivity saved
                // it there.
                loadAuthType();
                break;
            default:
                break;
        }
    }

    public void onAuthTypeClick(View view) {
        if (busy) {
            return;
        }
        Intent intent;
        // With no password the user goes straight to setting one. A text password or pattern must
        // be verified first, using request 1, which after success leads on to the set screen.
        switch (authType) {
            case 0:
                intent = SetOauthTypeActivity.createIntent(SafetyLevelActivity.this);
                startActivityForResult(intent, 4);
                break;
            case 1:
                intent = new Intent(SafetyLevelActivity.this, VerifyTextOauthPwdActivity.class);
                intent.putExtra("pwd", authSecret);
                startActivityForResult(intent, 1);
                break;
            case 2:
                intent = new Intent(LockPatternActivity.ACTION_VERIFY,
                        null, this, LockPatternActivity.class);
                // The pattern secret is passed as a char array under
                // LockPatternActivity.EXTRA_PASSWORD.
                intent.putExtra(LockPatternActivity.EXTRA_PASSWORD, authSecret.toCharArray());
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    public void onBindPhoneClick(View view) {
        if (busy) {
            return;
        }
        // A bound phone cannot be changed here; the tip text sends the user to the website
        // instead.
        if (phoneBound) {
            new DialogBuilder(SafetyLevelActivity.this)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.phone_is_bound)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                    .setNotCancelable();
        } else {
            Intent intent = BindPhoneActivity.createIntent(SafetyLevelActivity.this);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_level);

        authTypeText = (TextView) findViewById(R.id.text_level);
        phoneText = (TextView) findViewById(R.id.text_phone);
        scoreText = (TextView) findViewById(R.id.text_score);
        loadingIcon = (ImageView) findViewById(R.id.loading);
        statusText = (TextView) findViewById(R.id.text_status);

        tipText = (TextView) findViewById(R.id.text_tip);
        // Html.fromHtml together with LinkMovementMethod makes the link in the tip clickable.
        String tip = "<p>3. 修改手机号请登录示例官网&lsaquo;<a href=\"http://www.company.example/\">www.company.example</a>&rsaquo;。</p>";
        tipText.setText(Html.fromHtml(tip));
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        // The views must be looked up before these calls, because refreshScore and loadAuthType
        // write to them. The base score is shown first, then the password part is added.
        refreshScore();
        loadAuthType();
        startLoading();
    }

}
