/*
 * Is the middle link of the hide chain. After step one ends, it animates the outgoing view by
 * offsetY/64 with 25, using integer division: an offsetY of 320 gives 5. It then passes toView to
 * step three.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class HideStepTwoListener extends AnimationEndListener {

	final HideStepOneListener parent;
	private final View fromView;
	private final View toView;
	
	HideStepTwoListener(HideStepOneListener parent, PanelSwitcher switcher, View fromView, View toView) {
		super(switcher);
		this.parent = parent;
		this.fromView = fromView;
		this.toView = toView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		PanelSwitcher.animateOffset(fromView, parent.switcher.offsetY / 64, 25,
				new HideStepThreeListener(this, parent.switcher, toView));
	}

}
