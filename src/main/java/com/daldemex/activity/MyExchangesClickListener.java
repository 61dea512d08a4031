/*
 * Dialog button handler that leaves the exchange info screen for the user's exchange list, which
 * it starts through MyIntExcActivity.newIntent.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class MyExchangesClickListener implements DialogInterface.OnClickListener {

	final IntExcInfoActivity activity;
	
	MyExchangesClickListener(IntExcInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(MyIntExcActivity.newIntent(activity));
	}
}
