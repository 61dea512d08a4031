/*
 * Forwards the daily background request's state and body to AstroActivity.downloadPicture, which
 * decides what to do with them. Network errors are dropped without any callback.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

/**
 * Hands the daily background answer (xz/getTodayXZBG.action) to AstroActivity.
 */
final class BackgroundCallback implements RequestListener {

    final AstroActivity activity;

    BackgroundCallback(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(int state, String response) {
        activity.downloadPicture(state, response);
    }
}
