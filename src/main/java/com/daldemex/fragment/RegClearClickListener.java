/*
 * Dialog click handler that empties the registration fragment's email field, whichever button was
 * pressed, since which is ignored.
 */
package com.daldemex.fragment;

import android.content.DialogInterface;

final class RegClearClickListener implements DialogInterface.OnClickListener {
	
	final RegFragment fragment;
	
	RegClearClickListener(RegFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.emailInput.setText("");
	}

}
