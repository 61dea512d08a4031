/*
 * Dialog button handler that starts the Intent built by LoginActivity.createIntent for
 * NoticeInfoActivity. Which button was pressed makes no difference.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class NoticeInfoLoginClickListener implements DialogInterface.OnClickListener {

    final NoticeInfoActivity activity;

    NoticeInfoLoginClickListener(final NoticeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.startActivity(LoginActivity.createIntent(this.activity));
    }
}
