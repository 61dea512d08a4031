/*
 * Background thread that downloads today's wallpaper and reports progress to a Handler by message
 * code. It sends 1 before starting, 2 with the saved file's Uri on success, and 3 on any failure.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.daldemex.net.HttpUtil;
import com.daldemex.util.FileUtil;
import com.daldemex.util.GzipUtil;
import com.daldemex.util.PathUtil;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

final class WallpaperDownloadThread extends Thread {

	final Activity activity;
	
	private final Handler handler;

	WallpaperDownloadThread(final Activity activity,Handler handler){
		this.activity=activity;
		this.handler = handler;
	}	

    @Override
    public final void run() {
        try {
            handler.sendEmptyMessage(1);
            byte[] zippedRes = HttpUtil.doGet("https://api.vendor.example/xz/getTodayXZBG.action", null);
            // The response is gunzipped and read as JSON, whose picUrl field gives the image
            // address.
            String res = new String(GzipUtil.gunzip(zippedRes));
            JSONObject data = new JSONObject(res);
            String imgUrl = data.getString("picUrl");
            InputStream inputStream = HttpUtil.loadFile(imgUrl);
            // The file name comes from the URL's hashCode, so the same picUrl always yields the
            // same path.
            String imgPath = PathUtil.getWallpaperDir() + File.separator + imgUrl.hashCode() + ".jpg";
            boolean writeResult = FileUtil.writeStreamToFile(imgPath, inputStream);
            if (writeResult) {
                handler.obtainMessage(2, Uri.fromFile(new File(imgPath))).sendToTarget();
            } else {
                handler.sendEmptyMessage(3);
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            // Any exception, including a network or JSON failure, ends in message 3.
            handler.sendEmptyMessage(3);
        }
    }

}
