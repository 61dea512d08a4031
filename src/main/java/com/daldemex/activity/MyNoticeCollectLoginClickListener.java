/*
 * Dialog button handler that starts LoginActivity from MyNoticeCollectActivity whenever the
 * dialog's button is pressed. The dialog and which arguments are ignored.
 */
package com.daldemex.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class MyNoticeCollectLoginClickListener implements DialogInterface.OnClickListener {

    final MyNoticeCollectActivity activity;

    MyNoticeCollectLoginClickListener(final MyNoticeCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
