/*
 * Dialog handler that starts the share flow again by calling share on DrawLotteryInfoActivity.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class DrawLotteryInfoRetryClickListener implements DialogInterface.OnClickListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoRetryClickListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.share();
  }
}
