/*
 * Dialog button handler that holds the chosen platform name and passes it to
 * MainActivity.delayedShare when the button is pressed.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class MainShareClickListener implements DialogInterface.OnClickListener{
	
	final MainActivity activity;
    private final String platform;

    MainShareClickListener(MainActivity activity, final String platform) {
        this.activity = activity;
        this.platform = platform;
    }	

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        activity.delayedShare(platform);
	}
}
