/*
 * Callback for a delete request from MyPretialCollectActivity. Both outcomes first dismiss the
 * activity's loading dialog. A network error then shows a toast, and a completed request goes to
 * handleDeleteResponse with the type flag fixed at construction.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class MyPretialCollectDeleteListener implements RequestListener {

    final MyPretialCollectActivity activity;

    /** 1 after deleting every loaded item, 0 after deleting the selection; passed on to the handler. */
    private final int type;

    MyPretialCollectDeleteListener(final MyPretialCollectActivity activity, final int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onNetError() {
        this.activity.loadingDialog.dismiss();
        CommonUtil.showToast(this.activity, R.string.net_error);
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.loadingDialog.dismiss();
        this.activity.handleDeleteResponse(statusCode, respStr, this.type);
    }
}
