package com.daldemex.activity;

import android.content.DialogInterface;

final class MainShareClickListener implements DialogInterface.OnClickListener{
	
	final MainActivity activity;
    private final String url;

    MainShareClickListener(MainActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }	

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        activity.delayedShare(url);
	}
}
