package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class PanelHideAnimationListener2 extends AnimationEndListener {
	private final View hiddenView;
	final PanelSwitcher switcher;
	PanelHideAnimationListener2(PanelSwitcher switcher,View hiddenView) {
		super(switcher);
		this.switcher = switcher;
		this.hiddenView = hiddenView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The end position is set before the switcher callback runs. 8 is View.GONE, so the view
		// frees its layout space.
		this.switcher.state = ViewPosition.BEHINDVIEW;
		this.switcher.offsetY = -this.switcher.panelHeight;
		this.hiddenView.setVisibility(8);
		PanelSwitcher.onHideAnimationEnd(this.switcher);
	}
}
