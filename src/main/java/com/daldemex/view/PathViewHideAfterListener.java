/*
 * When the animation ends, the target view becomes INVISIBLE. Unlike GONE, INVISIBLE keeps its
 * layout space. Start and repeat events are ignored.
 */
package com.daldemex.view;

import android.view.View;
import android.view.animation.Animation;

final class PathViewHideAfterListener implements Animation.AnimationListener {

	final PathView pathView;
	private final View targetView;
	
	PathViewHideAfterListener(PathView pathView, View targetView) {
		this.pathView = pathView;
		this.targetView = targetView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		targetView.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
