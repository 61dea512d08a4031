/*
 * Dialog button handler that asks the owning AccountStatusActivity to resend the activation mail,
 * whichever button was pressed, since the which argument is not read.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class AccountStatusDialogListener implements DialogInterface.OnClickListener {

    final AccountStatusActivity activity;

    AccountStatusDialogListener(final AccountStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.resendActivationMail();
    }
}
