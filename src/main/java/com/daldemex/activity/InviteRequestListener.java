/*
 * Closes the invite screen's loading dialog whatever the outcome. It then either shows the
 * net_error toast or passes the code and data on to InviteActivity.onResult.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

/**
 * 邀请分享通用监听器
 */
final class InviteRequestListener implements RequestListener {
	
	final InviteActivity activity;
	
	InviteRequestListener(InviteActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onNetError() {
		activity.loadingDialog.dismiss();
		CommonUtil.showToast(activity, R.string.net_error);
	}

	@Override
	public final void onComplete(int code, String data) {
		activity.loadingDialog.dismiss();
		InviteActivity.onResult(activity, code, data);
	}

}
