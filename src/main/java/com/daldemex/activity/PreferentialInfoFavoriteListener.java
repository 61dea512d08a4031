/*
 * Ends an add-favorite request for PreferentialInfoActivity and closes the activity's
 * loadingDialog. A failure toasts net_error, and a reply goes to onFavoriteAdded, which sees the
 * response text whatever the status was.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class PreferentialInfoFavoriteListener implements RequestListener {

    final PreferentialInfoActivity activity;

    PreferentialInfoFavoriteListener(final PreferentialInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetError() {
        // The loading dialog is dismissed on both outcomes.
        this.activity.loadingDialog.dismiss();
        CommonUtil.showToast(this.activity, R.string.net_error);
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.activity.loadingDialog.dismiss();
        // Only the body reaches the add-favorite handler. The status code is not passed on.
        this.activity.onFavoriteAdded(respStr);
    }
}
