/*
 * Runs off the UI thread to make sure a capture_bg image exists in the picture directory. When the
 * file is missing, it creates the directory and writes the app icon there as a PNG. An existing
 * file is never replaced, and if the icon fails to decode nothing is written.
 */
package com.daldemex.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldemex.R;
import com.daldemex.util.BitmapFileSaver;
import com.daldemex.util.FileUtil;
import com.daldemex.util.PathUtil;

import java.io.File;

/**
 * 启动时准备分享用的图片：DailyShareTask 分享的 capture_bg 不存在时由应用图标生成
 */
final class MainStartupThread extends Thread {

	final MainActivity activity;

	MainStartupThread(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String filePath = PathUtil.getPicDir() + "capture_bg";
		if (!new File(filePath).exists()) {
			FileUtil.makeDirs(PathUtil.getPicDir());
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			if (bitmap != null) {
				BitmapFileSaver.saveBitmapAsPng(bitmap, filePath);
			}
		}
	}
}
