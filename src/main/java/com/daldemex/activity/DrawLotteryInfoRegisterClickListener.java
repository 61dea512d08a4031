/*
 * Dialog handler that opens the registration screen, using the Intent built by
 * RegisterActivity.createIntent with the draw screen as context.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class DrawLotteryInfoRegisterClickListener implements DialogInterface.OnClickListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoRegisterClickListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.startActivity(RegisterActivity.createIntent(activity));
  }
}
