package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class PanelHideAnimationListener extends AnimationEndListener {
	private final View hiddenView;
	final PanelSwitcher switcher;
	PanelHideAnimationListener(PanelSwitcher switcher,View hiddenView) {
		super(switcher);
		this.switcher = switcher;
		this.hiddenView = hiddenView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The end position is recorded before the switcher callback runs. View.GONE means the
		// hidden view gives up its layout space.
		this.switcher.state = ViewPosition.BEHINDVIEW;
		this.switcher.offsetY = -this.switcher.panelHeight;
		this.hiddenView.setVisibility(View.GONE);
		PanelSwitcher.onHideAnimationEnd(this.switcher);
	}
}
