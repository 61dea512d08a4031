/*
 * Handles the response to the account assistant's submit request. Both outcomes first dismiss the
 * activity's loading dialog; then a network error shows a toast, and a completed call goes on to
 * onQrLoginResult.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class AccountAssistantSubmitListener implements RequestListener {
	
	final AccountAssistantActivity activity;
	
	AccountAssistantSubmitListener( final AccountAssistantActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onNetError() {
		activity.loadingDialog.dismiss();
        CommonUtil.showToast(activity,R.string.network_error);	
	}

	@Override
	public final void onComplete(int code, String data) {
		activity.loadingDialog.dismiss();
		AccountAssistantActivity.onQrLoginResult(activity,code, data);
	}

}
