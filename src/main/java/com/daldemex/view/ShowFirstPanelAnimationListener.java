package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * When its animation ends, sets the switcher's state to BEHINDVIEW and offsetY to minus
 * panelHeight, for example -240 when panelHeight is 240. It then makes the view GONE and notifies
 * PanelSwitcher. These are the same steps as FlingHideAnimationListener, and switcher equals the
 * inherited panelSwitcher.
 */
final class ShowFirstPanelAnimationListener extends AnimationEndListener {
	private final View hiddenView;
	final PanelSwitcher switcher;
	ShowFirstPanelAnimationListener(PanelSwitcher switcher,View hiddenView) {
		super(switcher);
		this.switcher = switcher;
		this.hiddenView = hiddenView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The end position is recorded before notifying the switcher. View.GONE means the
		// hidden view takes no layout space.
		this.switcher.state = ViewPosition.BEHINDVIEW;
		this.switcher.offsetY = -this.switcher.panelHeight;
		this.hiddenView.setVisibility(View.GONE);
		PanelSwitcher.onHideAnimationEnd(this.switcher);
	}
}
