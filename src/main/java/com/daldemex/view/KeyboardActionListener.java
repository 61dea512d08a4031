/*
 * Feeds keys from the numeric keyboard into the EditText bound to NumKeyboardView. The done key
 * fires the completion callback, delete removes the character before the cursor, and any other
 * code is inserted at the cursor. Press, release, text and swipe events are ignored.
 */
package com.daldemex.view;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

final class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
	
	final NumKeyboardView keyboardView;
	
	KeyboardActionListener(NumKeyboardView keyboardView) {
		this.keyboardView = keyboardView;
	}
	
	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {
		// With no bound field, every key is dropped, including done.
		if (keyboardView.editText == null)
			return;
		Editable editable = keyboardView.editText.getText();
		int start = keyboardView.editText.getSelectionStart();
		if (primaryCode == Keyboard.KEYCODE_DONE) {
			if (keyboardView.callback != null)
				keyboardView.callback.onComplete();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (editable != null && editable.length() > 0) {
				// When the cursor sits at position 0, there is no character before it to remove.
				if (start > 0) {
					editable.delete(start - 1, start);
				}
			}
		} else {
			// The key code is cast straight to a char and inserted at the cursor.
			editable.insert(start, Character.toString((char) primaryCode));
		}
	}

	@Override
	public final void onPress(int primaryCode) {}

	@Override
	public final void onRelease(int primaryCode) {}

	@Override
	public final void onText(CharSequence text) {}

	@Override
	public final void swipeDown() {}

	@Override
	public final void swipeLeft() {}

	@Override
	public final void swipeRight() {}

	@Override
	public final void swipeUp() {}
}
