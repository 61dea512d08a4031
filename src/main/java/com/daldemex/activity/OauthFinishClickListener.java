/*
 * Dialog button handler that closes OauthActivity by calling finish, whichever button was pressed.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class OauthFinishClickListener implements DialogInterface.OnClickListener {

    final OauthActivity activity;

    OauthFinishClickListener(final OauthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.finish();
    }
}
