/*
 * Forwards the result of the account assistant's page load to
 * AccountAssistantActivity.onFlashPageResult unchanged; a network error is ignored, so nothing is
 * shown to the user then.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class AccountAssistantLoadListener implements RequestListener {
	
	final AccountAssistantActivity activity;
	
	AccountAssistantLoadListener( final AccountAssistantActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onNetError() {
		
	}

	@Override
	public final void onComplete(int code, String data) {
		AccountAssistantActivity.onFlashPageResult(activity,code, data);
	}

}
