/*
 * Callback for the feedback submission from IdeaFeedbackActivity. The progress dialog is dismissed
 * in both cases; a completed request goes to handleFeedbackResult, while a network failure shows
 * the request_error_full toast.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class IdeaFeedbackListener implements RequestListener {
  final IdeaFeedbackActivity activity;

  IdeaFeedbackListener(IdeaFeedbackActivity act) {
    activity = act;
  }

  @Override
  public final void onComplete(int ret, String resultString) {
    activity.progressDialog.dismiss();
    activity.handleFeedbackResult(ret, resultString);
  }

  @Override
  public final void onNetError() {
    activity.progressDialog.dismiss();
    CommonUtil.showToast(activity, R.string.request_error_full);
  }
}
