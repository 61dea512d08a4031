/*
 * Changes the anchor's enabled state only in the start and end callbacks, so re-enabling depends
 * on the animation reporting its end. A repeat leaves the anchor disabled.
 */
package com.daldemex.view;

import android.view.animation.Animation;

/**
 * Keeps anchorView disabled for the whole animation so it cannot be pressed again midway.
 */
final class PathViewAnchorRotateListener implements Animation.AnimationListener {

	final PathView pathView;
	
	PathViewAnchorRotateListener(PathView pathView) {
		this.pathView = pathView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		pathView.anchorView.setEnabled(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
		pathView.anchorView.setEnabled(false);
	}

}
