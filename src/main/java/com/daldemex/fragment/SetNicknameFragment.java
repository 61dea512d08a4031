/*
 * Nickname entry screen. The confirm button is shown only while the field holds non-blank text and
 * is updated on every text change. The field starts with a nickname passed in the arguments.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldemex.R;

public class SetNicknameFragment extends Fragment implements TextWatcher, TextView.OnEditorActionListener {

	private EditText nicknameInput;
	private Button confirmButton;
	private String nickname;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.ui_register_setting_nickname, container, false);
		nicknameInput = (EditText)view.findViewById(R.id.nickname);
		confirmButton = (Button)view.findViewById(R.id.next_button);
		// The watcher is attached before the setText below, so the prefilled nickname already
		// triggers onTextChanged and sets the button's first visibility.
		nicknameInput.addTextChangedListener(this);
		nicknameInput.setOnEditorActionListener(this);
		// Requires arguments to be set before the view is created; without them getArguments
		// returns null and this line throws.
		nickname = getArguments().getString("extras_nickname");
		nicknameInput.setText(nickname);
		return view;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		// Handles no action and returns false, leaving the default handling in place.
		return false;
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Uses the trimmed length, so "  " hides the button while " a " shows it.
		if (charsequence.toString().trim().length() != 0)
			confirmButton.setVisibility(View.VISIBLE);
		else
			confirmButton.setVisibility(View.GONE);
	}

	public void afterTextChanged(Editable editable) {
	}
}
