/*
 * Shows a pending login or registration request, passed in as a LoginInfo, and lets the user
 * approve or reject it. Either button sets mode and calls verifyLock, which first asks for the
 * stored text password or lock pattern if one exists. Only a RESULT_OK from that check, or having
 * no stored lock, leads to submitAuth. submitAuth sends the decision with the last known location.
 * handleAuthResponse shows the outcome, finishes the screen for most codes and, when an SDK caller
 * started the screen, starts the SDK's login action with the result.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.LoginApi;
import com.daldemex.model.LoginInfo;
import com.daldemex.net.ImageLoader;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.LocationHelper;
import com.daldemex.util.StringHelper;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.dialog.LoadingDialog;

import org.json.JSONObject;

public class OauthActivity extends BaseActivity {
        /**
         * Request details from the loginInfo extra. onCreate reads its fields directly, so the
         * extra must be present.
         */
        private LoginInfo loginInfo;
        private TextView validateCodeView, authorizeTypeView, websiteNameView, deviceInfoView;

        /**
         * mode is 0 after btn_yes and 1 after btn_no. It is sent as the request flag and selects
         * the messages and the SDK reply below.
         */
        int mode = 0;

        LoadingDialog loadingDialog;

        /**
         * Set from a boolean intent extra; when true, handleAuthResponse reports the result back
         * to the SDK.
         */
        boolean fromSdk = false;

        private void verifyLock() {
                final String storedLock = UserPrefs.getPassword(this);
                // With no stored lock the decision is submitted at once; otherwise it waits for
                // the verification result.
                if (!StringHelper.isEmptyOrNull(storedLock)) {
                        // stored as "<type>=<password>"
                        final String[] strings = storedLock.split("=");
                        // Type 1 opens text-password verification and type 2 opens the lock
                        // pattern. Both use request code 1, which onActivityResult answers by
                        // submitting with the current mode. Any other type starts nothing.
                        final int type = Integer.parseInt(strings[0]);
                        final String pwd = strings[1];
                        switch (type) {
                        case 1:
                                final Intent text = new Intent(this, VerifyTextOauthPwdActivity.class);
                                text.putExtra("pwd", pwd);
                                startActivityForResult(text, 1);
                                break;

                        case 2:
                                final Intent intent = new Intent(LockPatternActivity.ACTION_VERIFY, null,
                                                OauthActivity.this, LockPatternActivity.class);
                                // The pattern is passed as a char array under the lock activity's
                                // password key.
                                intent.putExtra(LockPatternActivity.EXTRA_PASSWORD, pwd.toCharArray());
                                startActivityForResult(intent, 1);
                                break;

                        default:
                                break;
                        }
                } else {
                        submitAuth(mode);
                }
        }

        private void submitAuth(final int flag) {
                // Without a ready SDK the user is sent to registration and nothing is submitted.
                if (!CodeCheckUtil.isSdkReady(this)) {
                        startActivity(RegisterActivity.createIntent(this));
                } else {
                        // Shows the approve message for flag 0 and the reject message for any
                        // other flag.
                        final int pwdPrompt = (flag == 0 ? R.string.pwd_dialog_hint3
                                        : R.string.pwd_dialog_hint4);
                        loadingDialog.showMessage(pwdPrompt);
                        // The request carries the value from x17, the login id, time and signature
                        // from loginInfo, the flag, and the last location and address held by
                        // LocationHelper.
                        new LoginApi(this).doLogin(
                                        EdaoCode.getInstance().x17(this, 0),
                                        loginInfo.LoginID, loginInfo.LoginDateTime,
                                        loginInfo.SignData, flag,
                                        LocationHelper.lastLocation, LocationHelper.lastAddress,
                                        new OauthCompletionListener(this));
                }

        }

        // Result of the authorization request; reports back to the SDK caller when started from it.
        final void handleAuthResponse(final int statusCode, final String response) {
                switch (statusCode) {
                case 0:
                        // Action intent for the SDK reply; it is started only when fromSdk is true
                        // and mode is 0.
                        final Intent intent = new Intent("com.daldemex.sdk.auth.action_sdk_app_login");
                        try {
                                final Bundle bundle = new Bundle();
                                final JSONObject resp = new JSONObject(response);
                                // A missing key read in this block throws and lands in the catch,
                                // which shows the generic error and finishes.
                                final int errorCode = resp.getInt("errorCode");
                                switch (errorCode) {
                                // Code 0 is success, and the toast depends on whether the user
                                // approved or rejected.
                                case 0:
                                        CommonUtil.showToast(this, mode == 0 ? R.string.oauth_success
                                                        : R.string.oauth_reject_success);
                                        finish();
                                        break;
                                case 1113:
                                        // This code keeps the screen open behind a dialog that
                                        // cannot be cancelled; its button goes to
                                        // OauthFinishClickListener.
                                        new DialogBuilder(this).setTitle(R.string.hint)
                                                        .setMessage(R.string.oauth_device_unbound)
                                                        .setPositiveButton(R.string.oauth_go_bind,
                                                                        new OauthFinishClickListener(this))
                                                        .show().setNotCancelable();
                                        break;
                                case 4194577:
                                        // Each of these four codes shows its own message, puts it
                                        // in the bundle as ERROR_MSG and finishes.
                                        CommonUtil.showToast(this, R.string.oauth_code_invalid);
                                        bundle.putString("ERROR_MSG",
                                                        getResources().getString(R.string.oauth_code_invalid));
                                        finish();
                                        break;
                                case 4194578:
                                        CommonUtil.showToast(this, R.string.oauth_code_expired);
                                        bundle.putString("ERROR_MSG",
                                                        getResources().getString(R.string.oauth_code_expired));
                                        finish();
                                        break;
                                case 4194579:
                                        CommonUtil.showToast(this, R.string.oauth_code_used);
                                        bundle.putString("ERROR_MSG",
                                                        getResources().getString(R.string.oauth_code_used));
                                        finish();
                                        break;
                                case 4194580:
                                        CommonUtil.showToast(this, R.string.oauth_code_denied);
                                        bundle.putString("ERROR_MSG",
                                                        getResources().getString(R.string.oauth_code_denied));
                                        finish();
                                        break;
                                default:
                                        // Any other code uses the approve or reject failure
                                        // message and sends it as ERROR_MSG too.
                                        final int failMessage = mode == 0 ? R.string.oauth_failed
                                                        : R.string.oauth_reject_failed;
                                        CommonUtil.showToast(this, failMessage);
                                        bundle.putString("ERROR_MSG", getResources().getString(failMessage));
                                        finish();
                                        break;
                                }
                                // finish() only schedules the close, so this block still runs
                                // after it.
                                if (fromSdk) {
                                        switch (mode) {
                                        case 0:
                                                // An approval reply carries the openId, a finish
                                                // flag and the raw error code. CLEAR_TOP closes the
                                                // activities above the target if it is already in
                                                // the task.
                                                bundle.putString("OPENID", resp.getString("openId"));
                                                bundle.putBoolean("FINISH", true);
                                                bundle.putInt("ERROR_CODE", errorCode);
                                                intent.putExtras(bundle);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                break;
                                        case 1:
                                                // A rejection sends nothing back; the screen is only
                                                // finished.
                                                finish();
                                                break;
                                        default:
                                                break;
                                        }
                                }
                                // Handled responses return here, so only failures reach the toast
                                // below.
                                return;
                        } catch (Exception e) {
                                // reported below
                        }
                        break;
                default:
                        break;
                }
                // A non-zero status and a parse error both end the screen with the generic error.
                CommonUtil.showToast(this, R.string.nt_error);
                finish();
        }

        public void doClick(final View v) {
                switch (v.getId()) {
                case R.id.btn_yes:
                        // mode must be set before verifyLock, because the lock result path reads
                        // it again in onActivityResult.
                        mode = 0;
                        verifyLock();
                        break;
                case R.id.btn_no:
                        mode = 1;
                        verifyLock();
                        break;
                default:
                        break;
                }
        }

        @Override
        protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                // Only a successful verification for request 1 submits. A cancelled one leaves the
                // screen waiting for another button tap.
                if (resultCode == Activity.RESULT_OK) {
                        switch (requestCode) {
                        case 1:
                                submitAuth(mode);
                                break;
                        default:
                                break;
                        }
                }
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.authlog);

                loginInfo = (LoginInfo) getIntent().getSerializableExtra("loginInfo");
                // True when an SDK caller started this screen; false when the extra is absent.
                fromSdk = getIntent().getBooleanExtra("EDAOSDK", false);
                loadingDialog = new LoadingDialog(this);

                validateCodeView = (TextView) findViewById(R.id.validateCodeView);
                authorizeTypeView = (TextView) findViewById(R.id.validateTypeView);
                websiteNameView = (TextView) findViewById(R.id.websiteNameView);
                deviceInfoView = (TextView) findViewById(R.id.deviceInfoView);

                final ImageView adImageView = (ImageView) findViewById(R.id.adImageView);
                websiteNameView.setText(loginInfo.WebsiteName);
                // AuthorizeType "Login" shows the login label; any other value shows the
                // registration label.
                if (loginInfo.AuthorizeType.equals("Login")) {
                        authorizeTypeView.setText(R.string.oauth_login);
                } else {
                        authorizeTypeView.setText(R.string.oauth_reg);
                }
                final ImageLoader imageLoader = new ImageLoader(this);
                // The ad image URL comes from the clientAds extra.
                imageLoader.DisplayImage(getIntent().getStringExtra("clientAds"),
                                adImageView, false);
                deviceInfoView.setText(StringHelper.formatString(this,
                                R.string.oauth_device_info, loginInfo.OS, loginInfo.UserAgent));
                validateCodeView.setText(loginInfo.ValidateCode);
        }

}
