/*
 * Confirm-button handler that starts the draw by calling submitDraw on DrawLotteryInfoActivity;
 * neither dialog nor which is read.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class DrawLotteryInfoConfirmClickListener implements DialogInterface.OnClickListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoConfirmClickListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override 
  public final void onClick(DialogInterface dialog, int which) {
    activity.submitDraw();
  }
}
