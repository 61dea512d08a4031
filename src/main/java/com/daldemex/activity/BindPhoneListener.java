/*
 * Receives the outcome of the phone-binding code request for BindPhoneActivity. The loading dialog
 * is dismissed first in both cases. A completed request goes to onRequestCodeResult with its code
 * and body, while a network failure shows the request_error toast.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class BindPhoneListener implements RequestListener {
  final BindPhoneActivity activity;

  BindPhoneListener(BindPhoneActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.loadingDialog.dismiss();
    BindPhoneActivity.onRequestCodeResult(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.loadingDialog.dismiss();
    CommonUtil.showToast(activity, R.string.request_error);
  }
}
