/*
 * Routes a login request's outcome back to LoginFragment. Both callbacks dismiss the progress
 * dialog first; a completed request then goes to handleLoginResult, while a network error only
 * shows a toast.
 */
package com.daldemex.fragment;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class LoginRequestListener implements RequestListener {
	
	final LoginFragment fragment;
	
	LoginRequestListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(int resultCode, String result) {
		fragment.progressDialog.dismiss();
		fragment.handleLoginResult(resultCode, result);
	}

	@Override
	public void onNetError() {
		fragment.progressDialog.dismiss();
		CommonUtil.showToast(fragment.getActivity(), R.string.comm_net_error);
	}

}
