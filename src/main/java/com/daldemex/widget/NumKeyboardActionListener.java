package com.daldemex.widget;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

/**
 * Key presses of NumKeyboardView: digits go into the bound EditText at the cursor, DELETE removes
 * the character before it, DONE notifies the OnKeyDoneListener.
 */
final class NumKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

	final NumKeyboardView keyboardView;

	NumKeyboardActionListener(NumKeyboardView keyboardView) {
		this.keyboardView = keyboardView;
	}

	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {
		if (keyboardView.editText == null)
			return;
		Editable editable = keyboardView.editText.getText();
		int start = keyboardView.editText.getSelectionStart();
		if (primaryCode == Keyboard.KEYCODE_DONE) {
			if (keyboardView.onKeyDoneListener != null)
				keyboardView.onKeyDoneListener.onKeyDone();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (editable != null && editable.length() > 0 && start > 0) {
				editable.delete(start - 1, start);
			}
		} else {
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
