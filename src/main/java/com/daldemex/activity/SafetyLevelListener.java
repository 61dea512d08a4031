/*
 * Callback for the user-info request of SafetyLevelActivity. On completion the loading state stops
 * and the result goes to onUserInfoResult. On a network error the screen shows a toast and closes
 * itself with finish.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class SafetyLevelListener implements RequestListener {
  final SafetyLevelActivity activity;

  SafetyLevelListener(SafetyLevelActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    SafetyLevelActivity.stopLoading(activity);
    SafetyLevelActivity.onUserInfoResult(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
    CommonUtil.showToast(activity, R.string.request_error);
    activity.finish();
  }
}
