/*
 * Background download of the update package for UpdateActivity. It streams the file from
 * updateInfo's APK URL into the APK directory under a temporary name and sends progress text to
 * the activity handler as message 0. The file gets its final name only if the activity is still
 * active. A finished download, a missing entity and an exception all send message 1 while the
 * activity is active, so the install step runs in each case.
 */
package com.daldemex.activity;

import android.os.Message;

import com.daldemex.R;
import com.daldemex.net.HttpUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

final class UpdateDownloadThread extends Thread {
  final UpdateActivity activity;

  UpdateDownloadThread(UpdateActivity act) {
    activity = act;
  }

  @Override
  public final void run() {
    FileOutputStream out = null;
    try {
      HttpEntity entity = HttpUtil.getEntity(activity.updateInfo.getApkUrl());
      if (entity != null) {
        InputStream in = entity.getContent();
        long length = entity.getContentLength();
        byte[] buffer = new byte[1024];
        File dir = new File(PathUtil.getApkDir());
        if (!dir.exists()) {
          dir.mkdirs();
        }
        File temp = new File(dir, "edao-" + activity.updateInfo.getVersionName() + ".apk.tmp");
        File target = new File(dir, "edao-" + activity.updateInfo.getVersionName() + ".apk");
        // Both names contain the version name, so they are resolved and must lie directly in the
        // APK directory. Otherwise the stream is closed and the thread returns without sending any
        // message.
        if (!isDirectChild(dir, temp) || !isDirectChild(dir, target)) {
          in.close();
          return;
        }
        out = new FileOutputStream(temp);
        int finished = 0;

        while (true) {
          int count = in.read(buffer);
          if (count == -1) {
            break;
          }
          // While the activity is inactive, reads continue but the bytes are discarded, so the
          // stream is drained without writing or reporting.
          if (activity.isActive) {
            out.write(buffer, 0, count);
            finished += count;

            // getContentLength is negative when the length is unknown, and then no progress is
            // sent. Example: 512000 of 1024000 bytes gives 512000 * 100L / 1024000 = 50, shown as
            // 50%; the 100L makes the product a long.
            if (length > 0) {
              Message msg = Message.obtain();
              msg.what = 0;
              msg.obj =
                  StringHelper.formatString(activity, R.string.update_download_progress,
                    (finished * 100L / length) + "%");
              activity.handler.sendMessage(msg);
            }
          }
        }
        in.close();
        out.close();

        if (activity.isActive) {
          // Only a finished download with an active activity gets the final name; otherwise the
          // file stays under its .apk.tmp name.
          temp.renameTo(target);
          activity.handler.sendEmptyMessage(1);
        }
      } else if (activity.isActive) {
        activity.handler.sendEmptyMessage(1);
      }
    } catch (Exception e) {
      // A failed download ends like a finished one: the install step finds no package and asks
      // for a new download.
      try {
        // out is still null if the failure came before the temporary file was opened.
        if (out != null) {
          out.close();
        }
      } catch (IOException closeError) {
      }
      if (activity.isActive) {
        activity.handler.sendEmptyMessage(1);
      }
    }
  }

  /**
   * Compares canonical paths, which remove .. segments and follow links, so a name containing a
   * separator or .. gets a parent other than dir and fails the check.
   */
  private static boolean isDirectChild(File dir, File file) throws IOException {
    File parent = file.getCanonicalFile().getParentFile();
    return parent != null && parent.equals(dir.getCanonicalFile());
  }
}
