/*
 * Runnable that empties the picture cache directory returned by PathUtil.getPicDir, then closes
 * the settings loading dialog and shows the cache_cleared toast. Only direct entries are deleted,
 * and failed deletions are ignored.
 */
package com.daldemex.activity;

import java.io.File;

import com.daldemex.R;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.PathUtil;

final class SettingClearCacheTask implements Runnable {
  final SettingActivity activity;

  SettingClearCacheTask(SettingActivity act) {
    activity = act;
  }

  @Override
  public final void run() {
    File[] files = new File(PathUtil.getPicDir()).listFiles();

    // listFiles() returns null when the directory does not exist
    if (files != null) {
      for (File file : files) {
        // File.delete removes a subdirectory only when it is empty.
        file.delete();
      }
    }
    activity.loadingDialog.dismiss();
    CommonUtil.showToast(activity, R.string.cache_cleared);
  }
}
