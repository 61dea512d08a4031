/*
 * Adapts RequestListener to two abstract hooks. A finished request passes its code and body to
 * onHandleResponse, and a network error calls onHandleError with null for both arguments, so
 * subclasses must accept nulls there.
 */
package com.daldemex.activity;

import android.content.Context;

import com.daldemex.net.RequestListener;

/**
 * Listener of ShareHelper: the share bonus reply, or the share's error.
 */
public abstract class ShareResponseHandler implements RequestListener {

	protected final Context context;

	public ShareResponseHandler(Context context) {
		this.context = context;
	}

	public abstract void onHandleResponse(int statusCode, String response);

	public abstract void onHandleError(Throwable e, String content);

	@Override
	public void onComplete(int ret, String resultString) {
		onHandleResponse(ret, resultString);
	}

	@Override
	public void onNetError() {
		onHandleError(null, null);
	}
}
