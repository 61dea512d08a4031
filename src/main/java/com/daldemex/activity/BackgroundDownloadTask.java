package com.daldemex.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.daldemex.net.HttpUtil;
import com.daldemex.util.DateUtil;
import com.daldemex.util.FileUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.PreferenceStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads the day's background into the picture directory, stores the date and shows the
 * picture in the flipper's icon.
 */
final class BackgroundDownloadTask extends AsyncTask<String, Void, Bitmap> {

    final AstroActivity activity;

    BackgroundDownloadTask(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... url) {
        String path = PathUtil.getPicDir() + File.separator + "xingzuobg";
        try {
            InputStream in = HttpUtil.loadFile(url[0]);
            if (in == null) {
                return null;
            }
            if (FileUtil.writeStreamToFile(path, in)) {
                PreferenceStore.getInstance(activity).putString("cur_date", DateUtil.formatNow("yyyy-MM-dd"));
                PreferenceStore.getInstance(activity).commit();
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            activity.iconView.setImageBitmap(bitmap);
            activity.flipper.showNext();
        }
    }
}
