/*
 * Page-load callback for the IntExcActivity list. It resets the refresh state and flags a
 * load-more failure only for page 1. It then either hands the response to handleListResult or, on
 * a network error, shows a toast.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class IntExcListener implements RequestListener {
  final IntExcActivity activity;

  IntExcListener(IntExcActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.listView.completeRefresh();
    activity.listView.setLoadMoreFailed(activity.page == 1);
    activity.handleListResult(ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.listView.completeRefresh();
    activity.listView.setLoadMoreFailed(activity.page == 1);
    CommonUtil.showToast(activity, R.string.request_error);
    // A failed page above 1 is rolled back, for example page 4 becomes 3; page 1 stays as it is.
    if (activity.page > 1) {
      activity.page--;
    }
  }
}
