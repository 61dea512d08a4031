/*
 * Defines a single-method callback that takes no arguments and returns nothing.
 */
package com.daldemex.view;

public interface OnEventListener {
	public void onEvent();
}
