/*
 * Callback for PreferentialActivity's first list, which is paged by firstPageNo. Both outcomes
 * stop firstList's refresh. A success passes the status and response to onFirstPageLoaded, while a
 * network error shows a toast and moves firstPageNo back by one.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class PreferentialCompletionListener implements RequestListener {

    final PreferentialActivity activity;

    PreferentialCompletionListener(final PreferentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        this.activity.firstList.completeRefresh();
        // On a network error, setLoadMoreFailed gets true only while firstPageNo is 1.
        this.activity.firstList.setLoadMoreFailed(this.activity.firstPageNo == 1);
        CommonUtil.showToast(this.activity, R.string.net_error);
        // Step firstPageNo back after a failed load, so 4 becomes 3. At 1 it is left alone, so it
        // never drops below 1.
        if (this.activity.firstPageNo > 1) {
            this.activity.firstPageNo--;
        }
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.firstList.completeRefresh();
        // On success setLoadMoreFailed always gets false, whatever the page.
        this.activity.firstList.setLoadMoreFailed(false);
        this.activity.onFirstPageLoaded(statusCode, respStr);
    }
}
