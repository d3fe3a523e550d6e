package com.bravovex.schoolcricket.helper;

import android.content.Context;

import java.io.File;

/**
 * The file ImageLoader looks in for a URL's picture before downloading it: one file per URL in
 * the app's cache folder, named by the URL's hash.
 */
public final class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = context.getCacheDir();
	}

	public final File getFile(String url) {
		// Equal URLs share one file. The name is the hash in decimal and may be negative, for
		// example "-12345".
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
