/*
 * Forwards the splash request response to SplashActivity.onSplashResult; a network error triggers
 * no further action.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class SplashListener implements RequestListener {
  final SplashActivity activity;

  SplashListener(SplashActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    SplashActivity.onSplashResult(activity, ret, resultString);
  }

  @Override
  public final void onNetError() {
  }
}
