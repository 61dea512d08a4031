/*
 * List-load callback for SupportWebActivity. Both outcomes end the list's refresh state first. A
 * completed request is handed to onResult with its code and body, and a network error shows the
 * request_error toast.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class SupportWebListener implements RequestListener {
  final SupportWebActivity activity;

  SupportWebListener(SupportWebActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.listView.completeRefresh();
    SupportWebActivity.onResult(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.listView.completeRefresh();
    CommonUtil.showToast(activity, R.string.request_error);
  }
}
