/*
 * Dialog button handler that ends LoginActivity with RESULT_CANCELED, so a caller that started it
 * for a result sees the login as cancelled.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelLoginClickListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;
	
	CancelLoginClickListener(final LoginActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
