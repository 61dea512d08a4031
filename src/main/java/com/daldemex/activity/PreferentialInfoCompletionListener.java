/*
 * Request callback that passes a finished favorite request's status and response to
 * PreferentialInfoActivity.onFavoriteLoaded. onNetError is empty, so failures get no handling
 * here.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class PreferentialInfoCompletionListener implements RequestListener {

    final PreferentialInfoActivity activity;

    PreferentialInfoCompletionListener(final PreferentialInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.onFavoriteLoaded(statusCode, respStr);
    }
}
