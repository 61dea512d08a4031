/*
 * On click, reads extra_request_code from the dialog's arguments and passes it to the hosting
 * activity's method a. This happens only when that activity implements i; otherwise the click does
 * nothing.
 */
package com.daldemex.dialog;

import android.view.View;

import eu.inmite.android.lib.dialogs.i;

/**
 * The dialog's button: hands its request code to the hosting screen (i.a), which opens the login.
 */
final class Login2ServerConfirmListener implements View.OnClickListener {

	final Login2ServerDialog dialog;

	Login2ServerConfirmListener(Login2ServerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.getActivity() instanceof i) {
			((i) dialog.getActivity()).a(dialog.getArguments().getInt("extra_request_code"));
		}
	}
}
