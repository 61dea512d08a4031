/*
 * Background task that downloads an image from the URL given to execute, saves it under the
 * picture directory, and shows the decoded bitmap. doInBackground passes the first parameter to
 * loadBackground off the main thread. onPostExecute then puts the bitmap on the icon and advances
 * the flipper, and does nothing when the bitmap is null. A successful write also stores today's
 * date in PreferenceStore under cur_date.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.daldemex.net.HttpUtil;
import com.daldemex.util.DateUtil;
import com.daldemex.util.FileUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.PreferenceStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class BackgroundImageTask extends AsyncTask {

    final Activity activity;
    private final ImageView icon;
    private final ViewFlipper flipper;

    BackgroundImageTask(final Activity activity, final ImageView icon, final ViewFlipper flipper) {
        this.activity = activity;
        this.icon = icon;
        this.flipper = flipper;
    }

    /**
     * Convenience constructor that takes the icon and the flipper from MainActivity's starIcon and
     * flipper fields.
     */
    BackgroundImageTask(final MainActivity activity) {
        this(activity, activity.starIcon, activity.flipper);
    }

    private Bitmap loadBackground(final String... url) {
        Bitmap result = null;
        InputStream input = HttpUtil.loadFile(url[0]);
        if (input != null) {
            try {
                final String dayPath = PathUtil.getPicDir() + File.separator + "xingzuobg";
                // The date is stored only when the write succeeds, but decodeFile below runs
                // either way, so it may read a file saved by an earlier run or return null.
                if (FileUtil.writeStreamToFile(dayPath, input)) {
                    PreferenceStore.getInstance(activity).putString("cur_date", DateUtil.formatNow("yyyy-MM-dd"));
                    PreferenceStore.getInstance(activity).commit();
                }
                result = BitmapFactory.decodeFile(dayPath);
                input.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return loadBackground((String) params[0]);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            this.icon.setImageBitmap(bitmap);
            this.flipper.showNext();
        }
    }
}
