/*
 * Dialog button handler that hands the confirmation straight to IntExcInfoActivity.submitExchange;
 * the dialog's which argument is ignored.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class ExchangeConfirmListener implements DialogInterface.OnClickListener {

	final IntExcInfoActivity activity;
	
	ExchangeConfirmListener(IntExcInfoActivity activity) {
        this.activity = activity;
    }	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.submitExchange();
	}

}
