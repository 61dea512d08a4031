/*
 * Dialog button handler that opens LoginActivity from MyWinLotteryActivity for any button press.
 * The dialog and which arguments are unused.
 */
package com.daldemex.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class MyWinLotteryLoginClickListener implements DialogInterface.OnClickListener {

    final MyWinLotteryActivity activity;

    MyWinLotteryLoginClickListener(final MyWinLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
}
