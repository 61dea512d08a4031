package com.daldemex.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daldemex.R;
import com.daldemex.api.BpApi;
import com.daldemex.api.ShareType;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.PermissionUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.util.ZodiacUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Shares the day's horoscope with the day's picture to one platform; a finished share asks for
 * the share bonus when a session is open.
 */
final class ShareRunnable implements Runnable, PlatformActionListener {

    final AstroActivity activity;
    private final String platform;

    ShareRunnable(AstroActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public final void run() {
        String filePath = PathUtil.getPicDir() + File.separator + "xingzuobg";
        if (!PermissionUtil.canAccessPath(activity, filePath)) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setImagePath(filePath);
        oks.setText(StringHelper.formatString(activity, R.string.common_daily_share,
                ZodiacUtil.getZodiacName(activity.selectedIndex), activity.astro.getZhgs()));
        oks.setPlatform(platform);
        oks.setCallback(this);
        oks.show(activity);
    }

    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        CommonUtil.showToast(activity, R.string.share_success);
        if (EdaoApplication.userName != null) {
            new BpApi(EdaoApplication.userName, EdaoApplication.userToken).updateBp(ShareType.SHARE,
                    new BonusCallback(activity));
        }
    }

    @Override
    public final void onError(Platform platform, int action, Throwable t) {
        CommonUtil.showToast(activity, R.string.share_failed);
    }

    @Override
    public final void onCancel(Platform platform, int action) {
        CommonUtil.showToast(activity, R.string.share_canceled);
    }
}
