/*
 * Share-platform callback for DrawLotteryInfoActivity. A successful share shows a toast and then
 * hands follow-up work to ShareCompleteRunnable, which reports the share and requests the bonus;
 * an error only shows a toast, and a cancel does nothing.
 */
package com.daldemex.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import com.daldemex.R;
import com.daldemex.util.CommonUtil;

final class DrawLotteryInfoShareListener implements PlatformActionListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoShareListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onCancel(Platform platform, int action) {
  }

  @SuppressWarnings("rawtypes")
  @Override
  public final void onComplete(Platform platform, int action, HashMap res) {
    CommonUtil.showToast(activity, R.string.share_complete);
    // runOnUiThread makes the follow-up requests run on the main thread, immediately if this call
    // is already on it.
    activity.runOnUiThread(new ShareCompleteRunnable(this));    
  }

  @Override
  public final void onError(Platform platform, int action, Throwable t) {
    CommonUtil.showToast(activity, R.string.share_error);
  }
}
