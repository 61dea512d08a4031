/*
 * Passes the horoscope request's state and body unchanged to AstroActivity.showAstro. A network
 * error is ignored, so showAstro is never called in that case.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

/**
 * Hands the horoscope answer (xz/get.action) to AstroActivity.
 */
final class AstroCallback implements RequestListener {

    final AstroActivity activity;

    AstroCallback(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(int state, String response) {
        activity.showAstro(state, response);
    }
}
