/*
 * Drives the lock pattern screen from pattern view events, with the behaviour chosen by the intent
 * action. ACTION_CREATE walks the user through drawing and then confirming a new pattern, while
 * ACTION_VERIFY checks a drawn pattern. A finished pattern goes to onSetPattern or
 * onVerifyPattern. Starting or clearing a pattern resets the display and the message and, while
 * stage is CONTINUE, discards the pattern collected so far.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.lockpattern.widget.DisplayMode;
import com.daldemex.lockpattern.widget.OnPatternListener;

import java.util.List;

/**
 * 手势密码监听器
 */
final class LockPatternListener implements OnPatternListener {
	
	final LockPatternActivity activity;
	
	LockPatternListener(final LockPatternActivity activity){
		this.activity=activity;
	}	

	@Override
	public final void onPatternStart() {
		activity.patternView.setDisplayMode(DisplayMode.Correct);
		if (LockPatternActivity.ACTION_CREATE.equals(activity.getIntent().getAction())) {
		    activity.messageText.setText(R.string.lp_message_pattern_info);
		    // The next button is disabled while drawing, so it can't be pressed on a half-drawn
		    // pattern.
		    activity.nextButton.setEnabled(false);
		    if (activity.stage == LockPatternStage.CONTINUE) {
		        LockPatternActivity.resetPattern(activity);
		    }
		}
	}

	@Override
	public final void onPatternDetected(List pattern) {
		if (LockPatternActivity.ACTION_CREATE.equals(activity.getIntent().getAction())) {
            LockPatternActivity.onSetPattern(activity,pattern);
        } else if (LockPatternActivity.ACTION_VERIFY.equals(activity.getIntent().getAction())) {
            LockPatternActivity.onVerifyPattern(activity,pattern);
        }
	}

	@Override
	public final void onPatternCleared() {
		activity.patternView.setDisplayMode(DisplayMode.Correct);
		if (LockPatternActivity.ACTION_CREATE.equals(activity.getIntent().getAction())) {
		    activity.nextButton.setEnabled(false);
		    if (activity.stage == LockPatternStage.CONTINUE) {
		        LockPatternActivity.resetPattern(activity);
		        activity.messageText.setText(R.string.lp_message_pattern_continue);
		    } else {
		        activity.messageText.setText(R.string.lp_message_pattern_retry);
		    }
		} else if (LockPatternActivity.ACTION_VERIFY.equals(activity.getIntent().getAction())) {
		    activity.messageText.setText(R.string.lp_message_pattern_start);
		}
	}
}
