/*
 * Opens the registration rule page in WebViewActivity. The title comes from the
 * draw_lottery_register_rule string resource, and the page address is a fixed remote one passed
 * along with it.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

import com.daldemex.R;

final class DrawLotteryInfoRuleClickListener implements DialogInterface.OnClickListener {
  final DrawLotteryInfoActivity activity;

  DrawLotteryInfoRuleClickListener(DrawLotteryInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String title = activity.getResources().getString(R.string.draw_lottery_register_rule);
    activity.startActivity(WebViewActivity.newIntent(activity, title,
        "https://api.appvendor.example/user/dengjiRule.action"));
  }
}
