/*
 * Dialog handler that retries sharing by calling share on the owning IntExcInfoActivity.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class IntExcInfoRetryClickListener implements DialogInterface.OnClickListener {
  final IntExcInfoActivity activity;

  IntExcInfoRetryClickListener(IntExcInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.share();
  }
}
