/*
 * Set as the anchor's click listener. It keeps no state of its own and reads isExpanded and
 * animDuration from pathView at each click, so it always follows the PathView's current values.
 */
package com.daldemex.view;

import android.view.View;

final class PathViewAnchorClickListener implements View.OnClickListener {
	final PathView pathView;
	PathViewAnchorClickListener(PathView pathView) {
		this.pathView = pathView;
	}

	@Override
	public final void onClick(View view) {
		// Toggles the menu by isExpanded, with the same duration both ways.
		if (this.pathView.isExpanded)
			this.pathView.collapseMenu(this.pathView.animDuration);
		else
			this.pathView.expandMenu(this.pathView.animDuration);
	}
}
