/*
 * Paged-list callback for NoticeListActivity. Both outcomes stop the list's refresh. A success
 * goes to handleResponse, while a network error also flags load-more, shows a toast and moves page
 * back by one.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class NoticeListCompletionListener implements RequestListener {

    final NoticeListActivity activity;

    NoticeListCompletionListener(final NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        // setLoadMoreFailed gets true only while page is 1.
        this.activity.listView.completeRefresh();
        this.activity.listView.setLoadMoreFailed(this.activity.page == 1);
        CommonUtil.showToast(this.activity, R.string.net_error);
        // A failed load steps page back by one, so 3 becomes 2. Page 1 is kept, so page never goes
        // below 1.
        if (this.activity.page > 1) {
            this.activity.page--;
        }
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        // On success only refresh is stopped before handleResponse. onNetError also stops
        // load-more.
        this.activity.listView.completeRefresh();
        this.activity.handleResponse(statusCode, respStr);
    }
}
