/*
 * Callback for the draw request. The progress dialog closes in both outcomes, and only a completed
 * request reaches handleDrawResult with its code and body; a network error shows nothing further.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class DrawLotteryInfoListener implements RequestListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.progressDialog.dismiss();
    activity.handleDrawResult(ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.progressDialog.dismiss();
  }
}
