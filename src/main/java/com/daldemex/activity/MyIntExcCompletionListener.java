/*
 * Paged-list callback for the exchange list in MyIntExcActivity. Both outcomes reset the list
 * view's indicators. A success passes the status and response to onExchangeListResult, and a
 * network error shows a toast and moves pageNo back one page.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class MyIntExcCompletionListener implements RequestListener {

    final MyIntExcActivity activity;

    MyIntExcCompletionListener(final MyIntExcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        // Both outcomes stop the refresh and load-more indicators. setLoadMoreFailed gets true only
        // while pageNo is 1.
        this.activity.listView.completeRefresh();
        this.activity.listView.setLoadMoreFailed(this.activity.pageNo == 1);
        CommonUtil.showToast(this.activity, R.string.net_error);
        // After a failed load, pageNo steps back by one, so 3 becomes 2. At 1 it is left alone, so
        // this code never takes pageNo below 1.
        if (this.activity.pageNo > 1) {
            this.activity.pageNo--;
        }
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.listView.completeRefresh();
        this.activity.listView.setLoadMoreFailed(this.activity.pageNo == 1);
        MyIntExcActivity.onExchangeListResult(this.activity, statusCode, respStr);
    }
}
