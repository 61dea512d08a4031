/*
 * Request callback that passes a finished user-info request's status and response to
 * MyEdaoActivity.onUserInfoResult. onNetError is empty, so nothing happens here on a network
 * failure.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class MyEdaoCompletionListener implements RequestListener {

    final MyEdaoActivity activity;

    MyEdaoCompletionListener(final MyEdaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        MyEdaoActivity.onUserInfoResult(this.activity, statusCode, respStr);
    }
}
