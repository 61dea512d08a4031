/*
 * Callback for the settings screen's update-info request. The loading dialog is dismissed in both
 * outcomes. Completed responses go to SettingActivity.onUpdateInfoResult, and network errors show
 * the request_error toast.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class SettingListener implements RequestListener {
  final SettingActivity activity;

  SettingListener(SettingActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.loadingDialog.dismiss();
    SettingActivity.onUpdateInfoResult(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.loadingDialog.dismiss();
    CommonUtil.showToast(activity, R.string.request_error);
  }
}
