/*
 * Callback for the exchange submission in IntExcInfoActivity. The progress dialog always closes
 * first. A completed request continues in handleExchangeResult with its code and body, and a
 * network error shows the request_error toast.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class IntExcInfoSubmitListener implements RequestListener {
  final IntExcInfoActivity activity;

  IntExcInfoSubmitListener(IntExcInfoActivity act) {
    activity = act;
  }
	
  @Override
  public final void onComplete(int ret, String resultString) {
    activity.progressDialog.dismiss();
    activity.handleExchangeResult(ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.progressDialog.dismiss();
    CommonUtil.showToast(activity, R.string.request_error);
  }
}
