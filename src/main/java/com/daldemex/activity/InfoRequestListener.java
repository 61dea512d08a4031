/*
 * Passes the response on to MainActivity.onBackgroundPicResult unchanged; network errors are
 * dropped without any callback.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

/**
 * 首页日常提示请求监听器
 */
final class InfoRequestListener implements RequestListener{
	
	final MainActivity activity;
	
	InfoRequestListener(MainActivity activity){
		this.activity=activity;	
	}

	@Override
	public final void onNetError() {
	}

	@Override
	public final void onComplete(int code, String data) {
		MainActivity.onBackgroundPicResult(activity,code, data);
	}

}
