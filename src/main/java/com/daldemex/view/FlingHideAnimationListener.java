/*
 * When its animation ends, records the panel as BEHINDVIEW and shifted up by its full height
 * (offsetY -300 for a 300 px panel). It then makes the view GONE and calls
 * PanelSwitcher.onHideAnimationEnd. switcher is the same object as the inherited panelSwitcher.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class FlingHideAnimationListener extends AnimationEndListener {
	private final View hiddenView;
	final PanelSwitcher switcher;
	FlingHideAnimationListener(PanelSwitcher switcher,View hiddenView) {
		super(switcher);
		this.switcher = switcher;
		this.hiddenView = hiddenView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The end position is set before the switcher callback runs. View.GONE means the view
		// frees its layout space.
		this.switcher.state = ViewPosition.BEHINDVIEW;
		this.switcher.offsetY = -this.switcher.panelHeight;
		this.hiddenView.setVisibility(View.GONE);
		PanelSwitcher.onHideAnimationEnd(this.switcher);
	}
}
