/*
 * Shows remote pictures in ImageViews. It tries a process-wide BitmapCache first, then the file
 * DirectoryFileCache maps the URL to, and finally a download on one of three background threads.
 * The pending map ties each view to the last URL requested for it. A finished load is applied on
 * the main thread only if the view still waits for that URL. The memory cache, pool and pending
 * map are static, so all loaders share them.
 */
package com.daldemex.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.daldemex.cache.BitmapCache;
import com.daldemex.cache.DirectoryFileCache;
import com.daldemex.cache.FileCache;
import com.daldemex.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先查内存缓存，再查 DirectoryFileCache，最后下载并写入文件缓存。
 */
public final class ImageLoader {
	private static final BitmapCache memoryCache = new BitmapCache();
	/**
	 * At most three loads run at once; further loads wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/** The URL each view waits for, so a reused list row shows only its latest picture. */
	private static final Map<ImageView, String> pending = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new DirectoryFileCache();
	}

	/** 显示 url 的图片；noFileCache 为 true 时下载的图片不写入文件缓存 */
	public void DisplayImage(final String url, final ImageView view, final boolean noFileCache) {
		if (url == null || view == null) {
			return;
		}
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			// Clears any earlier wait, so a slower load of another URL cannot replace this picture
			// later.
			pending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		pending.put(view, url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, noFileCache);
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a row asks for URL a, then for b. If a finishes last, pending
						// holds b, so a's bitmap only goes into the cache.
						if (bitmap != null && url.equals(pending.get(view))) {
							pending.remove(view);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, boolean noFileCache) {
		File file = fileCache.getFile(url);
		// If the cached file cannot be decoded, the picture is downloaded again.
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			InputStream in = HttpUtil.loadFile(url);
			if (in == null) {
				return null;
			}
			if (noFileCache) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			}
			// The stream is written to the cache file and then decoded from it. A failed write
			// gives null, and so does any exception.
			boolean written = FileUtil.writeStreamToFile(file.getPath(), in);
			in.close();
			return written ? BitmapFactory.decodeFile(file.getPath()) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
