/*
 * A dialog button listener that, for any button, clears the stored password through UserPrefs. It
 * then returns RESULT_OK to SetOauthTypeActivity's caller and finishes that activity.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.daldemex.prefs.UserPrefs;

final class SetOauthTypeTrimOffListener implements DialogInterface.OnClickListener {
  final SetOauthTypeActivity activity;

  SetOauthTypeTrimOffListener(SetOauthTypeActivity act) {
    activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    UserPrefs.clearPassword(activity);
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
