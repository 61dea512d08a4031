/*
 * Dialog button handler that calls submitDraw on the owning DrawLotteryInfoActivity; the dialog
 * and the button index are not read.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class DrawLotteryInfoCancelClickListener implements DialogInterface.OnClickListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoCancelClickListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.submitDraw();
  }
}
