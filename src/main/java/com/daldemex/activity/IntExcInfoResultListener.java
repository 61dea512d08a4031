/*
 * Passes the share-bonus response for IntExcInfoActivity to handleShareBonusResult. Network errors
 * end silently, with no toast or dialog change.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class IntExcInfoResultListener implements RequestListener {
  final IntExcInfoActivity activity;

  IntExcInfoResultListener(IntExcInfoActivity act) {
    activity = act;
  }
	
  @Override
  public final void onComplete(int ret, String resultString) {
    activity.handleShareBonusResult(ret, resultString);
  }

  @Override
  public final void onNetError() {
  }
}
