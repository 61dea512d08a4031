package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class MyPretialCollectDeleteListener implements RequestListener {

    final MyPretialCollectActivity activity;

    /**
     * Id of the entry being deleted. It is passed to the handler so the reply can be matched to an
     * item.
     */
    private final int itemId;

    MyPretialCollectDeleteListener(final MyPretialCollectActivity activity, final int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public final void onNetError() {
        // The loading dialog is dismissed on both outcomes, before any other work.
        this.activity.loadingDialog.dismiss();
        CommonUtil.showToast(this.activity, R.string.net_error);
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.loadingDialog.dismiss();
        this.activity.handleDeleteResponse(statusCode, respStr, this.itemId);
    }
}
