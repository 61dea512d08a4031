/*
 * Dialog button handler that, on any button press, first calls x14 on the EdaoCode singleton with
 * the activity and then starts RegisterActivity from MainActivity.
 */
package com.daldemex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.daldemex.sdk.EdaoCode;

final class MainActivityRegisterClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainActivityRegisterClickListener(final MainActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        EdaoCode.getInstance().x14(this.activity);
        final Intent intent = new Intent(this.activity, RegisterActivity.class);
        this.activity.startActivity(intent);
    }
}
