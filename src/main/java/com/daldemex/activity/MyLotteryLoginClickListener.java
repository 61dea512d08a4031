/*
 * Dialog button handler that opens LoginActivity from MyLotteryActivity on any button press. The
 * dialog and the button index are not used.
 */
package com.daldemex.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class MyLotteryLoginClickListener implements DialogInterface.OnClickListener {

    final MyLotteryActivity activity;

    MyLotteryLoginClickListener(final MyLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
}
