/*
 * Paged-list callback for MyNoticeCollectActivity's collected-notice list. A success passes the
 * status and response to onCollectListResult, and a network error shows a toast and moves pageNo
 * back one page.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class MyNoticeCollectCompletionListener implements RequestListener {

    final MyNoticeCollectActivity activity;

    MyNoticeCollectCompletionListener(final MyNoticeCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        // Both outcomes stop the indicators. setLoadMoreFailed gets true only on page 1.
        this.activity.listView.completeRefresh();
        this.activity.listView.setLoadMoreFailed(this.activity.pageNo == 1);
        CommonUtil.showToast(this.activity, R.string.net_error);
        // A failed load steps pageNo back by one, so 3 becomes 2. At 1 it stays, so pageNo never
        // falls below 1 here.
        if (this.activity.pageNo > 1) {
            this.activity.pageNo--;
        }
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        // Here setLoadMoreFailed comes before completeRefresh, which is the reverse of the order
        // in onNetError.
        this.activity.listView.setLoadMoreFailed(this.activity.pageNo == 1);
        this.activity.listView.completeRefresh();
        MyNoticeCollectActivity.onCollectListResult(this.activity, statusCode, respStr);
    }
}
