/*
 * Request callback that hands a completed login request's status code and response text to
 * MainActivity.onLoginResult. onNetError does nothing, so network failures get no handling here.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class MainActivityResultListener implements RequestListener {

    final MainActivity activity;

    MainActivityResultListener(final MainActivity act) {
        this.activity = act;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        MainActivity.onLoginResult(this.activity, statusCode, respStr);
    }
}
