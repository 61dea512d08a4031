/*
 * Callback for PreferentialActivity's second list, which is paged by secondPageNo. Both outcomes
 * stop secondList's refresh. A success passes the status and response to onSecondPageLoaded, and a
 * network error shows a toast and moves secondPageNo back by one.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class PreferentialSecondCompletionListener implements RequestListener {

    final PreferentialActivity activity;

    PreferentialSecondCompletionListener(final PreferentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        this.activity.secondList.completeRefresh();
        // On a network error, setLoadMoreFailed gets true only while secondPageNo is 1.
        this.activity.secondList.setLoadMoreFailed(this.activity.secondPageNo == 1);
        CommonUtil.showToast(this.activity, R.string.net_error);
        // Step secondPageNo back after a failed load, so 5 becomes 4. At 1 it stays at 1, so it
        // never drops below 1.
        if (this.activity.secondPageNo > 1) {
            this.activity.secondPageNo--;
        }
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.secondList.completeRefresh();
        // On success setLoadMoreFailed always gets false, whatever the page.
        this.activity.secondList.setLoadMoreFailed(false);
        this.activity.onSecondPageLoaded(statusCode, respStr);
    }
}
