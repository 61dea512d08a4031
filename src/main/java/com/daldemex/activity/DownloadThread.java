package com.daldemex.activity;

import android.net.Uri;

import com.daldemex.net.HttpUtil;
import com.daldemex.util.FileUtil;
import com.daldemex.util.GzipUtil;
import com.daldemex.util.PathUtil;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Saves the day's picture into the wallpaper directory; the notifier hears 1 (saving), then 2
 * (saved) or 3 (failed).
 */
final class DownloadThread extends Thread {

    final AstroActivity activity;
    private final DownloadNotifier notifier;

    DownloadThread(AstroActivity activity, DownloadNotifier notifier) {
        this.activity = activity;
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        try {
            notifier.sendEmptyMessage(1);
            byte[] zipped = HttpUtil.doGet("https://api.service.example/xz/getTodayXZBG.action", null);
            String imageUrl = new JSONObject(new String(GzipUtil.gunzip(zipped))).getString("picUrl");
            InputStream in = HttpUtil.loadFile(imageUrl);
            String path = PathUtil.getWallpaperDir() + File.separator + imageUrl.hashCode() + ".jpg";
            boolean saved = FileUtil.writeStreamToFile(path, in);
            activity.imageUri = Uri.fromFile(new File(path));
            notifier.sendEmptyMessage(saved ? 2 : 3);
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            notifier.sendEmptyMessage(3);
        }
    }
}
