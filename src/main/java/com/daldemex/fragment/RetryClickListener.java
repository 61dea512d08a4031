/*
 * Dialog button handler that retries certificate creation by calling startCreateCa on the owning
 * fragment again.
 */
package com.daldemex.fragment;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final CreateCaFragment owner;

	RetryClickListener(CreateCaFragment createcafragment) {
		owner = createcafragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.startCreateCa();
	}
}
