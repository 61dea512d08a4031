/*
 * Exit-confirmation handler that sets the activity's op type to exit before calling
 * CommonUtil.logout, so the type is already set when logout runs.
 */
package com.daldemex.activity;

import android.content.DialogInterface;

import com.daldemex.util.CommonUtil;

final class SettingExitClickListener implements DialogInterface.OnClickListener {
  final SettingActivity activity;

  SettingExitClickListener(SettingActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.setOpType("exit");
    CommonUtil.logout(activity);
  }
}
