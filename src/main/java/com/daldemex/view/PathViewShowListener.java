/*
 * The target view becomes visible as the animation starts, so it is drawn while it moves. Only
 * when the animation ends is the target enabled and PathView marked expanded.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class PathViewShowListener implements Animation.AnimationListener {

	final PathView pathView;
	private final View targetView;
	
	PathViewShowListener(PathView pathView, View targetView) {
		this.pathView = pathView;
		this.targetView = targetView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		pathView.isExpanded = true;
		targetView.setEnabled(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		targetView.setVisibility(View.VISIBLE);
	}

}
