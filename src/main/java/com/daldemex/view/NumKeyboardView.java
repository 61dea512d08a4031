/*
 * Keyboard view that shows the key layout from R.xml.keys and hands key presses to a
 * KeyboardActionListener built with this view. attachEditText and setCallback fill the
 * package-visible editText and callback fields, which that listener can reach through the view.
 */
package com.daldemex.view;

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
	public boolean capsLocked = false;

	private OnKeyboardActionListener actionListener;
	EditText editText;
	OnCompleteListener callback;

	public NumKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		actionListener = new KeyboardActionListener(this);
		setKeyboard(new Keyboard(context, R.xml.keys));
		setEnabled(true);
		setPreviewEnabled(true);
		setOnKeyboardActionListener(actionListener);
		// This later call wins, so key previews end up disabled.
		setPreviewEnabled(false);
	}
	
  public final void showKeyboard() {
      int visibility = getVisibility();
      if (visibility == View.GONE || visibility == View.INVISIBLE) {
          setVisibility(View.VISIBLE);
      }
  }
  
  public final void attachEditText(EditText edit) {
      this.editText = edit;
      
      int inputType = editText.getInputType();
      // The input type is set to TYPE_NULL and straight back, so it ends as it started. The cursor
      // then moves to the end of the text.
      editText.setInputType(InputType.TYPE_NULL);
      editText.setInputType(inputType);
      editText.setSelection(editText.getText().toString().length());
  }
  
  public final void setCallback(OnCompleteListener listener) {
      callback = listener;
  }
}
