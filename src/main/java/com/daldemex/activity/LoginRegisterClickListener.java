/*
 * Dialog button handler that calls EdaoCode.getInstance().x14 with the login activity, then opens
 * the registration screen from RegisterActivity.createIntent.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

import com.daldemex.sdk.EdaoCode;

final class LoginRegisterClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	
	LoginRegisterClickListener(final LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EdaoCode.getInstance().x14(activity);
        activity.startActivity(RegisterActivity.createIntent(activity));
	}

}
