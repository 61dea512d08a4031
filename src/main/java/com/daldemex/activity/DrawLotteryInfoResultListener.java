/*
 * Receives the share-bonus response for DrawLotteryInfoActivity and hands it to
 * handleShareBonusResult. No dialog is touched here, and network errors end silently.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class DrawLotteryInfoResultListener implements RequestListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoResultListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.handleShareBonusResult(ret, resultString);
  }

  @Override
  public final void onNetError() {
  }
}
