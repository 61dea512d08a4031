/*
 * Splash screen that shows the last cached splash picture straight away, fades it in, and asks the
 * server for the current picture. The cached picture's URL is kept in PreferenceStore under
 * "splash_img_path", and the file is looked up in DirectoryFileCache by that URL. onSplashResult
 * loads and saves a new picture only when the server URL differs from cachedSplashPath, so
 * clearing cachedSplashPath after a bad cache forces a reload. playSound is a static helper that
 * plays a bundled asset.
 */
package com.daldemex.activity;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.FlashPageApi;
import com.daldemex.cache.DirectoryFileCache;
import com.daldemex.net.ImageLoader;
import com.daldemex.util.FileUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p>闪屏页。
 */
public class SplashActivity extends BaseActivity {
    ImageView splashImage;
    String cachedSplashPath;

    static void playSound(SplashActivity activity) {
        // The try-with-resources closes the asset descriptor. The player releases itself on
        // completion, and any error skips the sound without a message.
        try (AssetFileDescriptor descriptor = activity.getAssets().openFd("drop_rain.mp3")) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
        }
    }

    static void onSplashResult(SplashActivity activity, int code, String response) {
        switch (code) {
            case 0:
                try {
                    // Expects a body of the form {"data":{"picUrl":...}}; a missing key throws
                    // JSONException, which is ignored.
                    String picUrl = new JSONObject(response).getJSONObject("data").getString("picUrl");
                    if (!picUrl.equals(activity.cachedSplashPath)) {
                        new ImageLoader(activity).DisplayImage(picUrl, activity.splashImage, false);
                        // Saving the URL lets the next launch show this picture from the cache.
                        PreferenceStore.getInstance(activity).putString("splash_img_path", picUrl);
                        PreferenceStore.getInstance(activity).commit();
                    }
                } catch (JSONException e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The picture directory is created before any cache read or image load.
        FileUtil.makeDirs(PathUtil.getPicDir());

        setContentView(R.layout.splash_screen);

        try {
            splashImage = (ImageView) findViewById(R.id.splash_image);
            // A null value means no picture has been cached yet, so the first launch waits for the
            // server picture.
            cachedSplashPath = PreferenceStore.getInstance(this).getString("splash_img_path");
            if (cachedSplashPath != null) {
                File file = new DirectoryFileCache().getFile(cachedSplashPath);

                // A missing cache file throws FileNotFoundException, which is caught below and
                // clears cachedSplashPath, so onSplashResult loads the picture again.
                InputStream in = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream returns null for a file it cannot decode; the key is then removed
                // so the next launch does not try that file again.
                if (bitmap != null) {
                    splashImage.setImageBitmap(bitmap);
                } else {
                    PreferenceStore.getInstance(SplashActivity.this).remove("splash_img_path");
                    PreferenceStore.getInstance(SplashActivity.this).commit();
                    cachedSplashPath = null;
                }
            }
        } catch (IOException e) {
            // After any I/O failure the path is cleared, so onSplashResult shows the server
            // picture.
            cachedSplashPath = null;
        }

        Animation fadeIn = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in);
        // setAnimation starts the fade when the view is next drawn, and its events go to
        // SplashAnimationListener.
        findViewById(R.id.splash_image).setAnimation(fadeIn);
        fadeIn.setAnimationListener(new SplashAnimationListener(SplashActivity.this));

        FlashPageApi api = new FlashPageApi();
        // Requests flash pages of type 0; the reply is handled through SplashListener.
        api.getFlashPagesByType(0, new SplashListener(SplashActivity.this));
    }
}
