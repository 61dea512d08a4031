/*
 * Handles the lock pattern screen's left button, whose role depends on activity.buttonMode: in
 * CANCEL mode it cancels through LockPatternActivity.onCancel, and otherwise it acts as retry.
 */
package com.daldemex.activity;

import android.view.View;

import com.daldemex.R;
import com.daldemex.lockpattern.widget.DisplayMode;

final class LeftButtonClickListener implements View.OnClickListener {

	final LockPatternActivity activity;
	
	LeftButtonClickListener(final LockPatternActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.buttonMode == LockPatternButtonMode.CANCEL) {
		    LockPatternActivity.onCancel(activity);
		} else {
		    // Retry resets the view to the normal display, wipes both the drawn and the stored
		    // pattern, and shows the start message again.
		    activity.patternView.setDisplayMode(DisplayMode.Correct);
		    activity.patternView.clearPattern();
		    LockPatternActivity.resetPattern(activity);
		    activity.messageText.setText(R.string.lp_message_pattern_start);
		}
	}

}
