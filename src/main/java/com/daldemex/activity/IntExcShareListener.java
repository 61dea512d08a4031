/*
 * Reacts to the outcome of a share started from IntExcInfoActivity. Cancel does nothing and
 * failure shows a toast. Success shows a toast and then queues an IntExcShareResultTask on the UI
 * thread, which reports the share and asks for the share bonus.
 */
package com.daldemex.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.daldemex.R;
import com.daldemex.util.CommonUtil;

import java.util.HashMap;

final class IntExcShareListener implements PlatformActionListener {

    final IntExcInfoActivity activity;
    
    IntExcShareListener(IntExcInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(Platform platform, int action) {

    }

    @Override
    public final void onComplete(Platform platform, int action, HashMap res) {
        CommonUtil.showToast(activity,R.string.share_succ);
        // 返回主线程
        activity.runOnUiThread(new IntExcShareResultTask(this));
    }

    @Override
    public final void onError(Platform platform, int action, Throwable t) {
        CommonUtil.showToast(activity,R.string.share_failed);
    }

}
