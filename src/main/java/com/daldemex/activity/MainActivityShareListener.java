/*
 * Share-result callback for MainActivity. A success by a logged-in user starts a chain:
 * MainActivityShareRunnable posts the bonus update, and MainActivityShareRequestListener sends the
 * reply to MainActivity.onBonusPointResult.
 */
package com.daldemex.activity;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.daldemex.R;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.CommonUtil;

import java.util.HashMap;

/**
 * Shows a toast for each share outcome.
 */
final class MainActivityShareListener implements PlatformActionListener {

    /**
     * The share chain reads this field through the runnable so that the bonus reply reaches the
     * same activity that started the share.
     */
    final Activity activity;

    MainActivityShareListener(final Activity act) {
        this.activity = act;
    }

    @Override
    public final void onCancel(final Platform platform, final int action) {
        CommonUtil.showToast(this.activity, R.string.share_canceled);
    }

    @Override
    public final void onError(final Platform platform, final int action, final Throwable t) {
        CommonUtil.showToast(this.activity, R.string.share_failed);
    }

    /**
     * Bonus points are requested only when sessionId is non-null. That request is posted through
     * runOnUiThread.
     */
    @Override
    public final void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
        CommonUtil.showToast(this.activity, R.string.share_success);
        if (EdaoApplication.sessionId != null) {
            this.activity.runOnUiThread(new MainActivityShareRunnable(this));
        }
    }
}
