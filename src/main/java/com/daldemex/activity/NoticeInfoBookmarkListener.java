/*
 * Completes a bookmark request for NoticeInfoActivity. A network error ends in a net_error toast,
 * while any reply, whatever its status code, goes to handleBookmarkResponse.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class NoticeInfoBookmarkListener implements RequestListener {

    final NoticeInfoActivity activity;

    NoticeInfoBookmarkListener(final NoticeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        // The loading dialog is dismissed on both outcomes, before the toast or handler.
        this.activity.loadingDialog.dismiss();
        CommonUtil.showToast(this.activity, R.string.net_error);
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.loadingDialog.dismiss();
        // Status code and body are passed on unchanged, and checking them is left to the activity.
        this.activity.handleBookmarkResponse(statusCode, respStr);
    }
}
