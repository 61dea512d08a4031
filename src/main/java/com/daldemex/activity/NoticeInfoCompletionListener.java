/*
 * Request callback that passes a finished notice request's status and response to
 * NoticeInfoActivity.handleNoticeResponse. Network errors are ignored.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class NoticeInfoCompletionListener implements RequestListener {

    final NoticeInfoActivity activity;

    NoticeInfoCompletionListener(final NoticeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.handleNoticeResponse(statusCode, respStr);
    }
}
