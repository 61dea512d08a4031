/*
 * Hands the response on to MainActivity.onUnreadCountResult; on a network error nothing happens at
 * all.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

/**
 * 首页请求监听器
 */
final class MainRequestListener implements RequestListener {
	
	final MainActivity activity;
	
	MainRequestListener(final MainActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onNetError() {
	}

	@Override
	public final void onComplete(int code, String data) {
		MainActivity.onUnreadCountResult(activity,code, data);		
	}

}
