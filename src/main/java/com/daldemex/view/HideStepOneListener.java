/*
 * Is the first link of a three-step hide chain on a PanelSwitcher. When the previous animation
 * ends, it calls animateOffset on the outgoing view with -panelHeight/32 and 50. Example: a height
 * of 640 gives -20.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class HideStepOneListener extends AnimationEndListener {

	final PanelSwitcher switcher;
	private final View fromView;
	private final View toView;
	
	HideStepOneListener(PanelSwitcher switcher, View fromView, View toView) {
		super(switcher);
		this.switcher = switcher;
		this.fromView = fromView;
		this.toView = toView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		PanelSwitcher.animateOffset(fromView, -switcher.panelHeight / 32, 50,
				new HideStepTwoListener(this, switcher, fromView, toView));
	}

}
