/*
 * Edit-request callback for SetUserInfoActivity that keeps the UserInfoField being edited, so
 * onEditResult receives the field along with the code and body; network errors do nothing.
 */
package com.daldemex.activity;

import com.daldemex.api.UserInfoField;
import com.daldemex.net.RequestListener;

final class SetUserInfoListener implements RequestListener {
  final SetUserInfoActivity activity;

  /**
   * Set at construction so each response is paired with the field its request edited.
   */
  private final UserInfoField field;

  SetUserInfoListener(SetUserInfoActivity act, UserInfoField field) {
    activity = act;
    this.field = field;
  }

  @Override
  public final void onComplete(int code, String resultString) {
    SetUserInfoActivity.onEditResult(activity, code, field, resultString);
  }

  @Override
  public final void onNetError() {
  }
}
