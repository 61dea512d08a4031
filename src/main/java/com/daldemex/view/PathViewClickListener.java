/*
 * Handles a click on one PathView item. Clicks on a view that isn't VISIBLE are ignored. Otherwise
 * the menu collapses and the tapped item hides, both over animDuration, and then the item's index
 * is reported.
 */
package com.daldemex.view;

import android.view.View;

final class PathViewClickListener implements View.OnClickListener {

	final PathView pathView;
	
	private final View targetView;
	private final OnItemSelectedListener listener;
	private final int index;
	
	PathViewClickListener(PathView pathView, View targetView, OnItemSelectedListener listener, int index) {
		this.pathView = pathView;
		this.targetView = targetView;
		this.listener = listener;
		this.index = index;
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		pathView.collapseMenu(pathView.animDuration);
		pathView.hideChild(targetView, pathView.animDuration);
		listener.onItemSelected(index);
	}

}
