/*
 * Runnable that shows a prepared dialog. CreateCaFragment.showErrorDialog uses it to move the
 * showing onto the UI thread.
 */
package com.daldemex.fragment;

import android.app.Dialog;

final class ShowDialogRunnable implements Runnable {
	private final Dialog dialog;
	final CreateCaFragment owner;

	ShowDialogRunnable(CreateCaFragment createcafragment, Dialog dialog) {
		owner = createcafragment;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.show();
	}
}
