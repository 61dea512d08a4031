/*
 * Callback for the email check started by ConfirmEmailFragment. It always dismisses the fragment's
 * loading dialog first, then routes by response code either to the next registration screen or to
 * a toast.
 */
package com.daldemex.fragment;

import com.daldemex.R;
import com.daldemex.activity.RegisterActivity;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class EmailVerifyListener implements RequestListener {
	final ConfirmEmailFragment owner;

	EmailVerifyListener(ConfirmEmailFragment confirmemailfragment) {
		owner = confirmemailfragment;
	}

	@Override
	public final void onComplete(int responseCode, String responseData) {
		RegisterActivity activity = (RegisterActivity) owner.getActivity();
		owner.progressDialog.dismiss();
		// Codes 0 and 4194304 both continue to certificate creation. 4194305 goes to the
		// already-registered screen, 4194562 shows the verify-code error, and any other code shows
		// the connection error.
		switch (responseCode) {
		case 0:
			activity.showCreateCaFragment();
			break;
		case 4194305:
			activity.showEmailBeenRegFragment();
			break;
		case 4194304:
			activity.showCreateCaFragment();
			break;
		case 4194562:
			CommonUtil.showToast(activity, R.string.reg_verifycode_error);
			break;
		default:
			CommonUtil.showToast(activity,
					R.string.can_not_connect_except);
			break;
		}
	}

	@Override
	public final void onNetError() {
		owner.progressDialog.dismiss();
		CommonUtil.showToast(owner.getActivity(),
				R.string.net_error);
	}
}
