/*
 * Dialog handler that starts RegisterActivity, through its createIntent factory, from the
 * IntExcInfoActivity screen; the clicked dialog and button are ignored.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

final class IntExcInfoRegisterClickListener implements DialogInterface.OnClickListener {
  final IntExcInfoActivity activity;

  IntExcInfoRegisterClickListener(IntExcInfoActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.startActivity(RegisterActivity.createIntent(activity));
  }
}
