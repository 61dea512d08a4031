/*
 * In-memory bitmap cache limited to a tenth of the maximum heap. The map is kept in access order
 * so put can evict the least recently used entries, and currentSize tracks the bytes held,
 * adjusted on replace and on eviction.
 */
package com.daldemex.cache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapCache {
	private Map cache;
	private long maxSize;
	private long currentSize;

	public BitmapCache() {
		// The third argument, true, orders entries by access, so each get moves an entry to the
		// end and iteration starts at the least recently used one.
		cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5F, true));
		currentSize = 0L;
		// e.g. a 64 MB heap limit gives a budget of about 6.4 MB.
		maxSize = Runtime.getRuntime().maxMemory() / 10L;
	}

	private static long sizeOf(Bitmap bitmap) {
		// Counts bytes as height times row bytes, e.g. 100 rows of 400 bytes is 40000. A null
		// bitmap counts as zero.
		return bitmap != null ? (long) (bitmap.getHeight() * bitmap
				.getRowBytes()) : 0;
	}

	public final Bitmap get(String key) {
		Bitmap b = null;
		try {
			b = cache.containsKey(key) ? (Bitmap) cache.get(key) : null;
		} catch (NullPointerException e) {
		}
		return b;
	}

	public final void clear() {
		cache.clear();
	}

	public final void put(String key, Bitmap bitmap) {
		try {
			// A replaced entry's size is subtracted first, so putting the same key twice does not
			// count both bitmaps.
			if (cache.containsKey(key))
				currentSize -= sizeOf((Bitmap) cache.get(key));
			cache.put(key, bitmap);
			currentSize += sizeOf(bitmap);
			if (currentSize > maxSize) {
				Iterator iterator = cache.entrySet().iterator();
				do {
					if (!iterator.hasNext())
						break;
					java.util.Map.Entry entry = (java.util.Map.Entry) iterator
							.next();
					// Removes entries from the oldest end until the total is under budget. A new
					// bitmap larger than the whole budget is removed too, because it sits last.
					currentSize -= sizeOf((Bitmap) entry.getValue());
					iterator.remove();
				} while (currentSize > maxSize);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
