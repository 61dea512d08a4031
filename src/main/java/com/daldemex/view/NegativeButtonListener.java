/*
 * Handles clicks on the builder's negative button. If a listener was given, it is called with the
 * builder's dialog and BUTTON_NEGATIVE.
 */
package com.daldemex.view;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {

	final DialogBuilder dialogBuilder;
	private final DialogInterface.OnClickListener listener;
	
	NegativeButtonListener(DialogBuilder dialogBuilder, DialogInterface.OnClickListener listener) {
		this.dialogBuilder = dialogBuilder;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		if (listener != null)
			listener.onClick(dialogBuilder.dialog, DialogInterface.BUTTON_NEGATIVE);
		// The dialog is dismissed even when no listener was given.
		dialogBuilder.dialog.dismiss();
	}

}
