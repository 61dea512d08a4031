package com.daldemex.activity;

import com.daldemex.api.UserInfoField;
import com.daldemex.net.RequestListener;

final class SetUserInfoListener implements RequestListener {
  final SetUserInfoActivity activity;

  private final UserInfoField data;

  SetUserInfoListener(SetUserInfoActivity act, UserInfoField field) {
    activity = act;
    data = field;
  }

  @Override
  public final void onComplete(int type, String resultString) {
    SetUserInfoActivity.onEditResult(activity, type, data, resultString);
  }

  @Override
  public final void onNetError() {
  }
}
