package com.daldemex.activity;

import com.daldemex.api.BpApi;
import com.daldemex.api.ShareType;
import com.daldemex.app.EdaoApplication;

final class PreferentialInfoShareRunnable implements Runnable {

    final PreferentialInfoShareListener listener;

    PreferentialInfoShareRunnable(final PreferentialInfoShareListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // recordShare runs on every successful share, even when no user is logged in.
        PreferentialInfoActivity.recordShare(this.listener.activity.preferential.getFavId());
        // The bonus request is made only when sessionId is non-null.
        if (EdaoApplication.sessionId != null) {
            final BpApi bpApi = new BpApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
            final PreferentialInfoShareRequestListener requestListener = new PreferentialInfoShareRequestListener(this);
            bpApi.updateBp(ShareType.SHARE, requestListener);
        }
    }
}
