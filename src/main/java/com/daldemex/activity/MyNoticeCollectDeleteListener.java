/*
 * Callback for a delete request from MyNoticeCollectActivity. Either outcome first dismisses the
 * activity's progress dialog. A network error then shows a toast, and a completed request goes to
 * onDeleteResult with the all flag given at construction.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class MyNoticeCollectDeleteListener implements RequestListener {

    final MyNoticeCollectActivity activity;

    /** 1 after deleting every loaded item, 0 after deleting the selection; passed on to the handler. */
    private final int all;

    MyNoticeCollectDeleteListener(final MyNoticeCollectActivity activity, final int all) {
        this.activity = activity;
        this.all = all;
    }

    @Override
    public final void onNetError() {
        this.activity.progressDialog.dismiss();
        CommonUtil.showToast(this.activity, R.string.net_error);
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.progressDialog.dismiss();
        MyNoticeCollectActivity.onDeleteResult(this.activity, statusCode, respStr, this.all);
    }
}
