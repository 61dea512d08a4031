/*
 * Dialog button handler that starts RegisterActivity from PreferentialInfoActivity when pressed.
 * The dialog and which arguments are not read.
 */
package com.daldemex.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class PreferentialInfoLoginClickListener implements DialogInterface.OnClickListener {

    final PreferentialInfoActivity activity;

    PreferentialInfoLoginClickListener(final PreferentialInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
    }
}
