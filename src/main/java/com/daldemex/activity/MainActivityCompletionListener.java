/*
 * Request callback that forwards a finished update request's status code and response text to
 * MainActivity.onUpdateResult. onNetError is empty, so a failed request gets no handling here.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class MainActivityCompletionListener implements RequestListener {

    final MainActivity activity;

    MainActivityCompletionListener(final MainActivity act) {
        this.activity = act;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        MainActivity.onUpdateResult(this.activity, statusCode, respStr);
    }
}
