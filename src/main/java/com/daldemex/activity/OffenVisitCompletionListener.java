/*
 * Request callback for OffenVisitWebActivity's website list. Both outcomes end the pull-to-refresh
 * view. A network error then shows a toast, and a completed request passes the status and response
 * to onWebSitesLoaded.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class OffenVisitCompletionListener implements RequestListener {

    final OffenVisitWebActivity activity;

    OffenVisitCompletionListener(final OffenVisitWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        this.activity.refreshView.onRefreshComplete();
        CommonUtil.showToast(this.activity, R.string.net_error);
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.refreshView.onRefreshComplete();
        this.activity.onWebSitesLoaded(statusCode, respStr);
    }
}
