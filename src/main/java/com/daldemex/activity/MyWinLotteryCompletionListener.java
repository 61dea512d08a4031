/*
 * Paged-list callback for MyWinLotteryActivity's list of winning lotteries. Both outcomes reset
 * the list's indicators. A success goes to handleLotteriesResponse, and a network error shows a
 * toast and moves page back by one.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class MyWinLotteryCompletionListener implements RequestListener {

    final MyWinLotteryActivity activity;

    MyWinLotteryCompletionListener(final MyWinLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        // Both outcomes stop the indicators. setLoadMoreFailed gets true only while page is 1.
        this.activity.listView.completeRefresh();
        this.activity.listView.setLoadMoreFailed(this.activity.page == 1);
        CommonUtil.showToast(this.activity, R.string.net_error);
        // A failed load steps page back by one, so 2 becomes 1. At 1 nothing changes, so page
        // never drops below 1.
        if (this.activity.page > 1) {
            this.activity.page--;
        }
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.listView.completeRefresh();
        this.activity.listView.setLoadMoreFailed(this.activity.page == 1);
        this.activity.handleLotteriesResponse(statusCode, respStr);
    }
}
