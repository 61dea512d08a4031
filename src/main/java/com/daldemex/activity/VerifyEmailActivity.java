/*
 * Prompts the user to verify an account and offers to resend the verification. initViews shows the
 * masked value from EdaoCode's x17 and picks a message from the account status extra. A resend
 * goes through confirmation dialog 15, calls RegisterApi and passes the returned code to
 * handleVerifyResult. Codes 0 and 4194304 open dialog 28, where a(28) closes the screen and b(28)
 * resends again.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.api.RegisterApi;
import com.daldemex.activity.base.BaseActionBarActivity;
import com.daldemex.util.CommonUtil;
import com.daldemex.net.RequestListener;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.view.dialog.LoadingDialog;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class VerifyEmailActivity extends BaseActionBarActivity implements eu.inmite.android.lib.dialogs.i {

    private TextView statusText, emailText;

    LoadingDialog loadingDialog;

    public static Intent newIntent(Context context, int accountStatus) {
        return new Intent(context, VerifyEmailActivity.class).putExtra(
                "extra_account_status", accountStatus);
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        statusText = (TextView) findViewById(R.id.status_text);
        emailText = (TextView) findViewById(R.id.desc_text);
        String email = EdaoCode.getInstance().x17(this, 0);
        emailText.setText(CommonUtil.maskEmail(email));
        int status = getIntent().getIntExtra("extra_account_status", 0);
        // Statuses 1 and 4 show the expired message. Any other value, including the default 0 when
        // the extra is missing, shows the normal prompt.
        if (status == 1
                || status == 4) {
            statusText.setText(R.string.verify_email_expired_msg);
        } else {
            statusText.setText(R.string.verify_email_msg);
        }
    }

    private void showResendDialog() {
        SimpleDialogFragment.a(this, getSupportFragmentManager())
                .b(R.string.erdp_request).c(R.string.resend_verify_email_msg)
                .d(R.string.retry).e(R.string.no).a(15).c();
    }

    private void showVerifiedDialog() {
        SimpleDialogFragment.a(this, getSupportFragmentManager())
                .b(R.string.erdp_request)
                .c(R.string.verified)
                .d(R.string.verify_done)
                .e(R.string.bind_account_fail_title).a(28).a(false).c();
    }

    /**
     * Receives the status code of the resend reply, or -1 after a network error, which falls
     * through to the default error toast. Codes 4194305 and 4194562 each have their own toast.
     */
    final void handleVerifyResult(int result) {
        switch (result) {
            case 0:
                showVerifiedDialog();
                break;
            case 4194304:
                showVerifiedDialog();
                break;
            case 4194305:
                CommonUtil.showToast(this, R.string.verify_email_account_text);
                break;
            case 4194562:
                CommonUtil.showToast(this, R.string.verify_email_send_limit_erro);
                break;
            default:
                CommonUtil.showToast(this, R.string.verify_email_error);
                break;
        }
    }

    /**
     * The loading dialog is shown before the call, and both callbacks dismiss it before the code
     * is handled. The response body is not read.
     */
    public void resendVerifyEmail() {
        String email = EdaoCode.getInstance().x17(this, 0);
        loadingDialog.show();
        new RegisterApi(this).resendActivateCode(email,
                new RequestListener() {
                    @Override
                    public void onComplete(int statusCode,
                                                 String responseBody) {
                        loadingDialog.dismiss();
                        handleVerifyResult(statusCode);
                    }

                    @Override
                    public void onNetError() {
                        loadingDialog.dismiss();
                        handleVerifyResult(-1);
                    }
                });
    }

    @Override
    public void a(int requestCode) {
        switch (requestCode) {
            case 15:
                resendVerifyEmail();
                break;
            case 28:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void b(int requestCode) {
        switch (requestCode) {
            case 28:
                resendVerifyEmail();
                break;
            default:
                break;
        }
    }

    @Override
    public void c(int requestCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_verify_email);
        initViews();
    }

    /**
     * Closes the screen without setting a result.
     */
    public void onVerifyLaterClick(View v) {
        finish();
    }

    public void onVerifyRightNowClick(View view) {
        showResendDialog();
    }

}
