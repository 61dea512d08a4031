/*
 * Defines a callback with one method that takes no arguments and returns nothing.
 */
package com.daldemex.view;

public interface OnTapListener {
	public void onTap();
}
