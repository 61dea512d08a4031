/*
 * Login screen that takes an email, checks it locally, then asks the server whether a user with
 * that email exists. login starts from the keyboard's done action. For a valid address it shows
 * the loading dialog and calls RegisterApi.checkUserExists with a LoginRequestListener that wraps
 * this fragment. handleLoginResult takes the server's answer: an existing user moves the host
 * RegisterActivity on to the confirm-email screen, while an unknown one gets a dialog asking for
 * the email again.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.RegisterActivity;
import com.daldemex.api.RegisterApi;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements TextView.OnEditorActionListener {

	/**
	 * Package-private and created in onCreateView, so the view must exist before login shows it.
	 */
	LoadingDialog progressDialog;
	public EditText emailInput;

	public LoginFragment() {
	}

	public final void login() {
		// Trimmed, so "  " counts as empty and gets the empty-email toast before any format check.
		String email = emailInput.getText().toString().trim();
		if (StringHelper.isEmptyOrNull(email)) {
			CommonUtil.showToast(getActivity(), R.string.email_not_allow_empty);
		} else if (!CommonUtil.isEmail(email)) {
			CommonUtil.showToast(getActivity(), R.string.email_invalid);
		} else {
			progressDialog.show();
			RegisterApi.checkUserExists(email, new LoginRequestListener(this));
		}
	}

	
	/**
	 * handle the data sent back from the server after the email check
	 * 
	 * @param responseCode
	 *            the server's return code
	 * @param responseData
	 *            the server's return data
	 */
	public final void handleLoginResult(int responseCode, String responseData) {
		switch (responseCode) {
		case 0:
			try {
				JSONObject responseObject = new JSONObject(responseData);
				// A missing userExist key throws JSONException and ends in the data-error toast,
				// the same as unparsable data. This is the reverse of RegFragment, where 0 means
				// the email is free.
				switch (responseObject.getInt("userExist")) {
				case 0:
					new DialogBuilder(getActivity())
							.setTitle(R.string.dialog_title_error)
							.setMessage(R.string.login_email_invalid)
							.setPositiveButton(R.string.reg_reinput,
									new LoginClearClickListener(this)).show()
							.setNotCancelable();
					break;
				default:
					RegisterActivity activity = (RegisterActivity) getActivity();
					// The field is read again at response time, so text edited while waiting is
					// what gets stored.
					activity.email = emailInput.getText().toString().trim();
					activity.showConfirmEmailFragment();
					break;
				}
			} catch (JSONException jsonexception) {
				CommonUtil.showToast(getActivity(),
						R.string.data_error);
			}
			break;
		// Any nonzero response code is treated as a connection failure.
		default:
			CommonUtil.showToast(getActivity(),
					R.string.can_not_connect_except);
			break;
		}
	}

	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewgroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.ui_login, viewgroup, false);
		progressDialog = new LoadingDialog(getActivity());
		emailInput = (EditText) view
				.findViewById(R.id.login_email_register_id_input);
		emailInput.setOnEditorActionListener(this);
		return view;
	}

	public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			login();
		}
		// Returning false leaves the action unconsumed, so the system's default handling for it
		// still runs.
		return false;
	}
}
