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
    activity.listView.onRefreshComplete();
    activity.listView.setHasMore(activity.page == 1);
    IntExcActivity.handleResult(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.listView.onRefreshComplete();
    activity.listView.setHasMore(activity.page == 1);
    CommonUtil.showToast(activity, R.string.request_error);
  }
}
