/*
 * Dialog button handler that calls share on PreferentialInfoActivity for any button press.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class PreferentialInfoDialogListener implements DialogInterface.OnClickListener {

    final PreferentialInfoActivity activity;

    PreferentialInfoDialogListener(final PreferentialInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.share();
    }
}
