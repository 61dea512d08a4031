/*
 * Paged-list callback for MyPretialCollectActivity's favorites list. Both outcomes reset the list
 * view's indicators. A success goes to handleFavoritesResponse, and a network error shows a toast
 * and moves page back by one.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class MyPretialCollectCompletionListener implements RequestListener {

    final MyPretialCollectActivity activity;

    MyPretialCollectCompletionListener(final MyPretialCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        // This activity tracks its page in page, not pageNo. setLoadMoreFailed gets true only on page
        // 1.
        this.activity.listView.completeRefresh();
        this.activity.listView.setLoadMoreFailed(this.activity.page == 1);
        CommonUtil.showToast(this.activity, R.string.net_error);
        // A failed load steps page back by one, so 4 becomes 3. Page 1 is left unchanged, so page
        // never drops below 1.
        if (this.activity.page > 1) {
            this.activity.page--;
        }
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.listView.completeRefresh();
        this.activity.listView.setLoadMoreFailed(this.activity.page == 1);
        this.activity.handleFavoritesResponse(statusCode, respStr);
    }
}
