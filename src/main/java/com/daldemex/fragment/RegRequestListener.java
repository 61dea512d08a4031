/*
 * Routes a registration request's outcome back to RegFragment. Both callbacks dismiss the progress
 * dialog first; a completed request then goes to handleRegisterResult, while a network error only
 * shows a toast.
 */
package com.daldemex.fragment;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class RegRequestListener implements RequestListener {
	
	final RegFragment fragment;
	
	RegRequestListener(RegFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(int resultCode, String result) {
		fragment.progressDialog.dismiss();
		fragment.handleRegisterResult(resultCode, result);
	}

	@Override
	public void onNetError() {
		fragment.progressDialog.dismiss();
		CommonUtil.showToast(fragment.getActivity(), R.string.comm_net_error);
	}
	
}
