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
    activity.listView.onRefreshComplete();
    SupportWebActivity.handleResult(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.listView.onRefreshComplete();
    CommonUtil.showToast(activity, R.string.request_error);
  }
}
