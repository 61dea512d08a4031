/*
 * Runnable that shares the daily horoscope image and text through a OnekeyShare dialog for one
 * given platform. The image is the file named capture_bg in the picture directory. The text is the
 * common_daily_share string filled with the zodiac name for index and the astro's getZhgs value.
 * Share results go to a MainActivityShareListener.
 */
package com.daldemex.activity;

import android.app.Activity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daldemex.R;
import com.daldemex.model.Astro;
import com.daldemex.util.PathUtil;
import com.daldemex.util.PermissionUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.util.ZodiacUtil;

final class DailyShareTask implements Runnable {

	final Activity activity;
	private final String platform;
	private final int index;
	private final Astro astro;
	
	DailyShareTask(final Activity activity,final String platform, final int index, final Astro astro) {
		this.activity = activity;
		this.platform = platform;
		this.index = index;
		this.astro = astro;
	}

    @Override
    public final void run() {
        String filePath = PathUtil.getPicDir() + "capture_bg";
        // Stops without sharing, and without telling the user, when the image path can't be
        // accessed.
        if (!PermissionUtil.canAccessPath(activity, filePath)) {
            return;
        }
        final OnekeyShare oks = new OnekeyShare();
        // 分享的文件路径
        oks.setImagePath(filePath);
        // 分享内容
        String msg = StringHelper.formatString(activity, R.string.common_daily_share,
                ZodiacUtil.getZodiacName(index), astro.getZhgs());
        oks.setText(msg);
        // 平台名称
        oks.setPlatform(platform);
        // 回调信息
        oks.setCallback(new MainActivityShareListener(activity));
        // 执行分享
        oks.show(activity);
    }	
}
