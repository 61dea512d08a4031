package com.daldemex.activity;

import com.daldemex.net.RequestListener;

/**
 * Hands the share bonus answer (bp/updateBP.action) to AstroActivity.
 */
final class BonusCallback implements RequestListener {

    final AstroActivity activity;

    BonusCallback(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(int state, String response) {
        activity.showBonus(state, response);
    }
}
