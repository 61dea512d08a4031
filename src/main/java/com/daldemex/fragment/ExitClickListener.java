/*
 * Dialog button handler that finishes the activity hosting CreateCaFragment, leaving the
 * registration flow.
 */
package com.daldemex.fragment;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final CreateCaFragment owner;

	ExitClickListener(CreateCaFragment createcafragment) {
		owner = createcafragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.getActivity().finish();
	}
}
