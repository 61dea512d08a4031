/*
 * Request callback for the account-status screen. On completion it closes the loading dialog and
 * passes the result code to AccountStatusActivity.onSendMailResult; on a network error it only
 * closes the dialog.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class AccountStatusListener implements RequestListener {
  final AccountStatusActivity activity;

  AccountStatusListener(AccountStatusActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.loadingDialog.dismiss();
    AccountStatusActivity.onSendMailResult(activity, ret);
  }

  @Override
  public final void onNetError() {
    activity.loadingDialog.dismiss();
  }
}
