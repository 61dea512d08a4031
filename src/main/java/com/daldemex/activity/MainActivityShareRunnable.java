/*
 * Runnable posted to the UI thread after a successful share. It builds a BpApi from the session id
 * and checksum salt it reads when it runs, not when it was posted, and sends a SHARE bonus update.
 * The reply goes to MainActivityShareRequestListener.
 */
package com.daldemex.activity;

import com.daldemex.api.BpApi;
import com.daldemex.api.ShareType;
import com.daldemex.app.EdaoApplication;

final class MainActivityShareRunnable implements Runnable {

    final MainActivityShareListener listener;

    MainActivityShareRunnable(final MainActivityShareListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        final BpApi bpApi = new BpApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
        final MainActivityShareRequestListener requestListener = new MainActivityShareRequestListener(this);
        bpApi.updateBp(ShareType.SHARE, requestListener);
    }
}
