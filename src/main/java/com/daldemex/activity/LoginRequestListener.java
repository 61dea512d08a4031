/*
 * Routes the login request's result and its network failure to LoginActivity's static onResult and
 * onNetFailure handlers, passing the bound activity.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class LoginRequestListener implements RequestListener {
	
	final LoginActivity activity;
	
	LoginRequestListener(final LoginActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onComplete(int code, String data) {
		LoginActivity.onResult(activity,code, data);
	}

	@Override
	public final void onNetError() {
		LoginActivity.onNetFailure(activity);
	}

}
