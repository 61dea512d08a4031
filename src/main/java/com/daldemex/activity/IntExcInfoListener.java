package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class IntExcInfoListener implements RequestListener {
  final IntExcInfoActivity activity;

  IntExcInfoListener(IntExcInfoActivity act) {
    activity = act;
  }
	
  @Override
  public final void onComplete(int ret, String resultString) {
    IntExcInfoActivity.handleResult(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
  }
}
