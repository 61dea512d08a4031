package com.daldemex.widget;

/**
 * Called when the DONE key of NumKeyboardView is pressed.
 */
public interface OnKeyDoneListener {
	public void onKeyDone();
}
