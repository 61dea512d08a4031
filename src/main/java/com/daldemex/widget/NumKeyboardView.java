/*
 * A KeyboardView that shows the key layout from R.xml.numkb and routes key events to a
 * NumKeyboardActionListener built with this view. The target EditText and a done listener are kept
 * in package-visible fields, set through setEditText and setOnKeyDoneListener.
 */
package com.daldemex.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.daldemex.R;

public class NumKeyboardView extends KeyboardView {
	public boolean shifted = false;
	public boolean capsLock = false;  
	private OnKeyboardActionListener actionListener = new NumKeyboardActionListener(this);
	EditText editText;
	OnKeyDoneListener onKeyDoneListener;

	public NumKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Keyboard k = new Keyboard(context, R.xml.numkb);
		setKeyboard(k);
		setEnabled(true);
		setPreviewEnabled(true);
		setOnKeyboardActionListener(actionListener);

		// Previews are turned on in the constructor and then off again here, so key previews end
		// up disabled.
		setPreviewEnabled(false);
	}

	public void showKeyboard() {
		int visibility = getVisibility();
		// A keyboard that is already visible is left as it is.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}



	public void setEditText(EditText editText) {
		this.editText = editText;
		int inputType = this.editText.getInputType();
		// Switching to TYPE_NULL and then back to the saved type leaves the EditText with its
		// original input type, applied again.
		this.editText.setInputType(InputType.TYPE_NULL);
		this.editText.setInputType(inputType);
		// The cursor goes after the last character. For example, the text "123" puts the selection
		// at 3.
		int len =	this.editText.getText().toString().length();
		this.editText.setSelection(len);
	}

	public void setOnKeyDoneListener(OnKeyDoneListener onKeyDoneListener) {
		this.onKeyDoneListener = onKeyDoneListener;
	}

	

}
