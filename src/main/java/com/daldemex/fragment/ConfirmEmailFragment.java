/*
 * Confirmation step of the registration flow. It shows the email stored on the host
 * RegisterActivity, and sendVerificationEmail calls RegisterApi.checkCode with an
 * EmailVerifyListener, which dismisses the loading dialog and moves to the next screen. back
 * returns to the email entry screen.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.RegisterActivity;
import com.daldemex.api.RegisterApi;
import com.daldemex.view.dialog.LoadingDialog;

public class ConfirmEmailFragment extends Fragment {

	private TextView emailText;
	/**
	 * Package-private so EmailVerifyListener can dismiss it. It is created in onCreateView, which
	 * must have run before sendVerificationEmail.
	 */
	LoadingDialog progressDialog;

	public ConfirmEmailFragment() {
	}

	public final void sendVerificationEmail() {
		// The host must be a RegisterActivity; otherwise the cast throws.
		String email = ((RegisterActivity) getActivity()).email;
		progressDialog.show();
		new RegisterApi(getActivity()).checkCode(email,
				new EmailVerifyListener(this));
	}

	public void back() {
		RegisterActivity registerActivity = (RegisterActivity) getActivity();
		registerActivity.showRegFragment();
	}

	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup,
			Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.ui_register_2, viewgroup,
				false);
		progressDialog = new LoadingDialog(getActivity());
		emailText = (TextView) view.findViewById(R.id.sys_email);
		emailText.setText(((RegisterActivity) getActivity()).email);
		return view;
	}
}
