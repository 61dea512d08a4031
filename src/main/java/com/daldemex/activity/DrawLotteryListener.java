/*
 * Handles a page load for the DrawLotteryActivity list. Both outcomes end the list's refresh state
 * and call setLoadMoreFailed with true only when page 1 was requested, before the result is parsed
 * or an error toast is shown.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class DrawLotteryListener implements RequestListener {
  final DrawLotteryActivity activity;

  DrawLotteryListener(DrawLotteryActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.listView.completeRefresh();
    activity.listView.setLoadMoreFailed(activity.pageIndex == 1);
    DrawLotteryActivity.onLotteriesLoaded(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.listView.completeRefresh();
    activity.listView.setLoadMoreFailed(activity.pageIndex == 1);
    CommonUtil.showToast(activity, R.string.request_error);
    // A failed later page is rolled back, for example pageIndex 3 becomes 2, while page 1 is never
    // decremented.
    if (activity.pageIndex > 1) {
      activity.pageIndex--;
    }
  }
}
