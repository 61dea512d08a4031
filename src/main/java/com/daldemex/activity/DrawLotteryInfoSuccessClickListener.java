/*
 * A dialog button listener that, whatever button index it receives, opens the user's lottery list
 * from DrawLotteryInfoActivity through MyLotteryActivity.newIntent.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class DrawLotteryInfoSuccessClickListener implements DialogInterface.OnClickListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoSuccessClickListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.startActivity(MyLotteryActivity.newIntent(activity));
  }
}
