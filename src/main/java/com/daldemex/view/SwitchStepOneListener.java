/*
 * Is the first link of a three-step switch chain. When the previous animation ends, it animates
 * the outgoing view by offsetY/8 with 100, then hands off to step two. Example: an offsetY of 400
 * gives 50.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class SwitchStepOneListener extends AnimationEndListener {

	final PanelSwitcher switcher;
	private final View fromView;
	private final View toView;
	
	SwitchStepOneListener(PanelSwitcher switcher, View fromView, View toView) {
		super(switcher);
		this.switcher = switcher;
		this.fromView = fromView;
		this.toView = toView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		PanelSwitcher.animateOffset(fromView, switcher.offsetY / 8, 100,
				new SwitchStepTwoListener(this, switcher, fromView, toView));
	}

}
