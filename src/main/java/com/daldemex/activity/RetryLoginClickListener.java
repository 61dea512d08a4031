/*
 * Dialog button handler that asks LoginActivity to retry the login; the dialog and which arguments
 * are not used.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class RetryLoginClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	
	RetryLoginClickListener(final LoginActivity activity){
		this.activity=activity;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	activity.retryLogin();
    }

}
