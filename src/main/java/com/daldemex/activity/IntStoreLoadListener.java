/*
 * Passes the store load response to IntStoreActivity.onResult unchanged; a network error is
 * ignored, so the activity gets no callback in that case.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class IntStoreLoadListener implements RequestListener {
	
	final IntStoreActivity activity;
	
	IntStoreLoadListener(IntStoreActivity activity){
		this.activity=activity;
	}

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(int code, String data) {
        IntStoreActivity.onResult(activity,code, data);
    }

}
