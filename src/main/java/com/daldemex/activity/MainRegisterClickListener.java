/*
 * Dialog button handler that opens RegisterActivity from the main activity with a plain explicit
 * intent; the dialog and which arguments are ignored.
 */
package com.daldemex.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class MainRegisterClickListener implements DialogInterface.OnClickListener{
	
	final MainActivity activity;
	
	MainRegisterClickListener(final MainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent registerIntent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(registerIntent);		
	}

}
