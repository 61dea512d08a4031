/*
 * Dialog button handler that reports a captured exception text through ExceptionReporter. The
 * stored log is deleted before the report is sent, so it is gone whether or not the report
 * succeeds.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

import com.daldemex.api.ExceptionReporter;
import com.daldemex.prefs.UserPrefs;

final class ExceptionReportClickListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;
    private final String content;

    ExceptionReportClickListener(MainActivity mainActivity, final String content) {
        this.mainActivity = mainActivity;
        this.content = content;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        UserPrefs.deleteExceptionLog(mainActivity);
        new ExceptionReporter(mainActivity).reportException(content);
	}    
}
