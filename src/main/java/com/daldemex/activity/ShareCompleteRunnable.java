/*
 * Posted to the UI thread after a successful share; it calls reportShare and then
 * requestShareBonus on the activity reached through its listener.
 */
package com.daldemex.activity;

final class ShareCompleteRunnable implements Runnable {
  final DrawLotteryInfoShareListener listener;

  ShareCompleteRunnable(DrawLotteryInfoShareListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.activity.reportShare();
    listener.activity.requestShareBonus();
  }
}
