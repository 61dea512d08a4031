/*
 * Dialog button handler that deletes the stored exception log through UserPrefs without reporting
 * its content anywhere.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

import com.daldemex.prefs.UserPrefs;

final class ExceptionDiscardClickListener implements DialogInterface.OnClickListener{

	final MainActivity mainActivity;
	
	ExceptionDiscardClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
	
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        UserPrefs.deleteExceptionLog(mainActivity);
	}	

}
