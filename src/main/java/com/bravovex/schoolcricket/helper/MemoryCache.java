package com.bravovex.schoolcricket.helper;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ImageLoader's in-memory bitmaps by URL. The load threads put and the UI thread gets, so the map
 * is synchronised; it grows until ImageLoader clears it after running out of memory.
 */
public final class MemoryCache {

	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * Returns null on a miss; after clear every URL misses until the loaders put it again.
	 */
	public final Bitmap get(String url) {
		return cache.get(url);
	}

	public final void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public final void clear() {
		cache.clear();
	}
}
