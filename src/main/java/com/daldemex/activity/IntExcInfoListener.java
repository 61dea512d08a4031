/*
 * Forwards the outcome of the IntExcInfoActivity info request to handleInfoResult; network
 * failures are dropped with no message or dialog change.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class IntExcInfoListener implements RequestListener {
  final IntExcInfoActivity activity;

  IntExcInfoListener(IntExcInfoActivity act) {
    activity = act;
  }
	
  @Override
  public final void onComplete(int ret, String resultString) {
    activity.handleInfoResult(ret, resultString);
  }

  @Override
  public final void onNetError() {
  }
}
