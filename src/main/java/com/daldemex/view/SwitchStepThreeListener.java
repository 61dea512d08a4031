/*
 * Ends the switch chain. It sets the switcher to ABOVEVIEW with a zero offsetY, makes the view
 * GONE and calls onPanelHidden. The view it hides is the toView passed on by step two.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class SwitchStepThreeListener extends AnimationEndListener {

	final SwitchStepTwoListener parent;
	private final View view;
	
	SwitchStepThreeListener(SwitchStepTwoListener parent, PanelSwitcher switcher, View view) {
		super(switcher);
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		parent.parent.switcher.state = ViewPosition.ABOVEVIEW;
		parent.parent.switcher.offsetY = 0;
		view.setVisibility(View.GONE);
		parent.parent.switcher.onPanelHidden();
	}

}
