package com.daldemex.activity;

final class ShareCompleteRunnable implements Runnable {
  final DrawLotteryInfoShareListener listener;

  ShareCompleteRunnable(DrawLotteryInfoShareListener l) {
    listener = l;
  }

  @Override
  public final void run() {
    listener.activity.reportShare();
    listener.activity.requestShareBonus();
  }
}
