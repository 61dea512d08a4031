/*
 * Callback for the bonus update sent after a share. It reaches the activity through the runnable
 * and its listener, then passes the status and response to MainActivity.onBonusPointResult.
 * Network errors are dropped.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class MainActivityShareRequestListener implements RequestListener {

    final MainActivityShareRunnable runnable;

    MainActivityShareRequestListener(final MainActivityShareRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        MainActivity.onBonusPointResult(this.runnable.listener.activity, statusCode, respStr);
    }
}
