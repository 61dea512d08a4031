/*
 * Routes the home screen's constellation reply, code and body unchanged, to the static
 * MainActivity.onConstellationResult. A network error produces no call at all.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

/**
 * 首页星座请求监听器
 */
final class ConstellationRequestListener implements RequestListener {

	final MainActivity activity;
	
	ConstellationRequestListener(final MainActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onNetError() {
	}

	@Override
	public final void onComplete(int code, String data) {
		MainActivity.onConstellationResult(activity,code, data);
	}
}
