package com.daldemex.activity;

import com.daldemex.net.RequestListener;

/**
 * 首页新闻请求监听器
 */
final class NewsRequestListener implements RequestListener {

	final MainActivity activity;
	
	NewsRequestListener(final MainActivity activity){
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
