/*
 * Touch handling for the path view: on the initial press it collapses the menu and hides the
 * overlay.
 */
package com.daldemex.view;

import android.view.MotionEvent;
import android.view.View;

final class PathViewTouchListener implements View.OnTouchListener {
	final PathView pathView;
	PathViewTouchListener(PathView pathView) {
		this.pathView = pathView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.pathView.collapseMenu(300);
			this.pathView.overlayView.setVisibility(View.GONE);
			// The down event is left unconsumed by returning false, while every other action
			// returns true and is consumed.
			return false;
		}
		return true;
	}
}
