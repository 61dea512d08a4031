/*
 * Request callback for NoticeBoardActivity's notice list. Both outcomes end the list's
 * pull-to-refresh through onRefreshComplete. A success then passes the status and response to
 * handleNoticesResponse, and a network error only shows a toast, leaving any paging state
 * untouched.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class NoticeBoardCompletionListener implements RequestListener {

    final NoticeBoardActivity activity;

    NoticeBoardCompletionListener(final NoticeBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        // Only pull-to-refresh is stopped. This listener never calls setLoadMoreFailed.
        this.activity.listView.onRefreshComplete();
        CommonUtil.showToast(this.activity, R.string.net_error);
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.listView.onRefreshComplete();
        this.activity.handleNoticesResponse(statusCode, respStr);
    }
}
