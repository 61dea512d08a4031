/*
 * Ends the hide chain. It sets the switcher to ABOVEVIEW with a zero offsetY, makes the view GONE
 * and then calls onPanelHidden.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class HideStepThreeListener extends AnimationEndListener {

	final HideStepTwoListener parent;
	private final View view;
	
	HideStepThreeListener(HideStepTwoListener parent, PanelSwitcher switcher, View view) {
		super(switcher);
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// The switcher is reached through the step-two and step-one listeners.
		parent.parent.switcher.state = ViewPosition.ABOVEVIEW;
		parent.parent.switcher.offsetY = 0;
		view.setVisibility(View.GONE);
		parent.parent.switcher.onPanelHidden();
	}

}
