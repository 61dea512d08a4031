/*
 * Handler created with the no-argument constructor, so it is bound to the looper of the thread
 * that creates it. It receives download messages for UpdateActivity: what 0 carries progress text
 * for the update button, and what 1 re-enables the button, restores its label and calls
 * installApk. Other codes are ignored.
 */
package com.daldemex.activity;

import android.os.Handler;
import android.os.Message;

import com.daldemex.R;

final class UpdateHandler extends Handler {
  final UpdateActivity activity;

  UpdateHandler(UpdateActivity act) {
    super();
    activity = act;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        String status = (String) msg.obj;
        activity.updateButton.setText(status);
        break;

      case 1:
        activity.updateButton.setEnabled(true);
        activity.updateButton.setText(R.string.update_download_button_text);
        activity.installApk();
        break;
    }
  }
}
