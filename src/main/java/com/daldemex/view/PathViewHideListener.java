/*
 * When a hide animation ends, this re-enables the target view, makes it INVISIBLE and clears
 * PathView's expanded flag. Start and repeat events do nothing.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class PathViewHideListener implements Animation.AnimationListener {

	final PathView pathView;
	private final View targetView;
	
	PathViewHideListener(PathView pathView, View targetView) {
		this.pathView = pathView;
		this.targetView = targetView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		targetView.setEnabled(true);
		targetView.setVisibility(View.INVISIBLE);
		// The flag is cleared only after the animation ends, not when it starts.
		pathView.isExpanded = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}

}
