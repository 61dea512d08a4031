/*
 * Reports the outcome of an invite share to the user with a toast. Success and failure each show
 * their own message, while a cancelled share shows nothing. The platform, action and result map
 * are not used.
 */
package com.daldemex.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.daldemex.R;
import com.daldemex.util.CommonUtil;

import java.util.HashMap;

final class InviteShareListener implements PlatformActionListener {

	final InviteActivity activity;
	
	InviteShareListener(InviteActivity activity) {
		this.activity=activity;
	}    

    @Override
    public final void onCancel(Platform platform, int action) {
    }

    @Override
    public final void onComplete(Platform plat, int action, HashMap res) {
       CommonUtil.showToast(activity,R.string.share_succ);	
    }

    @Override
    public final void onError(Platform platform, int action, Throwable t) {
      CommonUtil.showToast(activity,R.string.share_failed);	
    }
}
