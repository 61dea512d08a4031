/*
 * Click handler for the not-logged-in confirm dialog; it opens the login screen through the
 * activity's own startActivity, so the login intent is tagged with the calling page as its source.
 */
package com.daldemex.activity.base;

import android.content.DialogInterface;

import com.daldemex.activity.LoginActivity;

final class LoginPromptListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    LoginPromptListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(LoginActivity.createIntent(activity));
    }
}
