/*
 * Shows the registration rules in WebViewActivity from the IntExcInfoActivity screen. The title is
 * the draw_lottery_register_rule string, and it opens the same fixed remote page as the draw
 * screen's rule handler.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

import com.daldemex.R;

final class IntExcInfoRuleClickListener implements DialogInterface.OnClickListener {
  final IntExcInfoActivity activity;

  IntExcInfoRuleClickListener(IntExcInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String title = activity.getResources().getString(R.string.draw_lottery_register_rule);
    activity.startActivity(WebViewActivity.newIntent(activity, title,
        "https://api.appvendor.example/user/dengjiRule.action"));
  }
}
