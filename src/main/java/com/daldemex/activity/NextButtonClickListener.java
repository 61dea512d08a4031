/*
 * Handles the next/confirm button of the pattern creation flow, which works in two steps.
 */
package com.daldemex.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.daldemex.R;
import com.daldemex.lockpattern.prefs.StatePrefs;

final class NextButtonClickListener implements View.OnClickListener {

	final LockPatternActivity activity;
	
	NextButtonClickListener(final LockPatternActivity activity){
		this.activity=activity;
	}	

	@Override
	public final void onClick(View view) {
		// First press (CONTINUE): switch to DONE, clear the view and ask for the pattern again.
		// Confirm stays disabled until the pattern is redrawn, and the left button becomes cancel.
		if (activity.stage == LockPatternStage.CONTINUE) {
		    activity.stage = LockPatternStage.DONE;
		    activity.patternView.clearPattern();
		    // set buttons
		    activity.messageText.setText(R.string.lp_message_pattern_retry);
		    activity.nextButton.setText(R.string.lp_button_confirm);
		    activity.nextButton.setEnabled(false);
		    activity.buttonMode = LockPatternButtonMode.CANCEL;
		    activity.leftButton.setText(R.string.lp_button_cancel);
		} else {
		    // Second press: the encoded pattern is saved under pref_pattern only when
		    // rememberPattern is set, with a null encoding stored as null. It is then returned to
		    // the caller.
		    final char[] newPatternMd5 = LockPatternActivity.encodePattern(activity,activity.pattern);
		    if (activity.rememberPattern) {
		        final SharedPreferences.Editor editor = StatePrefs.getStatePrefs(activity).edit();
		        // commit writes synchronously, so the value is stored before returnResult runs.
		        editor.putString(activity.getString(R.string.pref_pattern), newPatternMd5 != null ? new String(
		                newPatternMd5) : null).commit();
		    }
		    LockPatternActivity.returnResult(activity, newPatternMd5);
		}
	}

}
