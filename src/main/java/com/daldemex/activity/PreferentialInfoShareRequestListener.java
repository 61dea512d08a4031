/*
 * Callback for the bonus request from PreferentialInfoShareRunnable. It reaches the activity
 * through the runnable and its listener, and gives onShareRecorded only the response text, not the
 * status code.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class PreferentialInfoShareRequestListener implements RequestListener {

    final PreferentialInfoShareRunnable runnable;

    PreferentialInfoShareRequestListener(final PreferentialInfoShareRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.runnable.listener.activity.onShareRecorded(respStr);
    }
}
