/*
 * Slides a view horizontally by pixel deltas over 200 ms. Fill-after keeps the end position drawn,
 * while the view's layout position does not change.
 */
package com.daldemex.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public final class ViewAnimator {
	
	public static void translateView(View view, int fromXDelta, int toXDelta) {
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0.0f, 0.0f);
		translateAnimation.setDuration(200);
		translateAnimation.setFillAfter(true);
		view.startAnimation(translateAnimation);
	}

}
