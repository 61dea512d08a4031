/*
 * Is the second link of the switch chain. It animates the outgoing view by offsetY/16 with 50,
 * using integer division: an offsetY of 100 gives 6. It then passes toView to step three.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class SwitchStepTwoListener extends AnimationEndListener {

	final SwitchStepOneListener parent;
	private final View fromView;
	private final View toView;
	
	SwitchStepTwoListener(SwitchStepOneListener parent, PanelSwitcher switcher, View fromView, View toView) {
		super(switcher);
		this.parent = parent;
		this.fromView = fromView;
		this.toView = toView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		PanelSwitcher.animateOffset(fromView, parent.switcher.offsetY / 16, 50,
				new SwitchStepThreeListener(this, parent.switcher, toView));
	}

}
