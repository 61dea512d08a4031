/*
 * Share-result callback for PreferentialInfoActivity. Cancel, error and success each show a toast,
 * and every success posts a PreferentialInfoShareRunnable to the UI thread. That runnable records
 * the share for the current item. When a session exists, it also requests a SHARE bonus, whose
 * reply goes through PreferentialInfoShareRequestListener to onShareRecorded.
 */
package com.daldemex.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.daldemex.R;
import com.daldemex.util.CommonUtil;

import java.util.HashMap;

final class PreferentialInfoShareListener implements PlatformActionListener {

    final PreferentialInfoActivity activity;

    PreferentialInfoShareListener(final PreferentialInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final Platform platform, final int action) {
        CommonUtil.showToast(this.activity, R.string.share_canceled);
    }

    @Override
    public final void onError(final Platform platform, final int action, final Throwable t) {
        CommonUtil.showToast(this.activity, R.string.share_failed);
    }

    @Override
    public final void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
        // Unlike MainActivityShareListener, there is no login check here. The runnable checks
        // sessionId itself.
        CommonUtil.showToast(this.activity, R.string.share_success);
        this.activity.runOnUiThread(new PreferentialInfoShareRunnable(this));
    }
}
