/*
 * Request callback for the integral request. Completions go to MyEdaoActivity.onIntegralResult
 * with the status and response, and network errors are ignored.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class MyEdaoLoadListener implements RequestListener {

    final MyEdaoActivity activity;

    MyEdaoLoadListener(final MyEdaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        MyEdaoActivity.onIntegralResult(activity, statusCode, respStr);
    }
}
