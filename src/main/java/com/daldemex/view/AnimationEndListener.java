/*
 * Subclasses implement only onAnimationEnd. Start and repeat do nothing, and panelSwitcher is the
 * switcher the subclasses update.
 */
package com.daldemex.view;

import android.view.animation.Animation;

/**
 * Base of the panel switcher's animation steps, which act only when their animation ends.
 */
abstract class AnimationEndListener implements Animation.AnimationListener {

	final PanelSwitcher panelSwitcher;

	AnimationEndListener(PanelSwitcher switcher) {
		this.panelSwitcher = switcher;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
