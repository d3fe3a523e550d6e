package com.bravovex.schoolcricket.helper;

import android.os.Environment;

/**
 * ImageLoader saves pictures to the external folder only when external storage is mounted and
 * not emulated, otherwise to the internal imageDir. StorageHelper gives AppUtil the same answer.
 */
public final class StorageUtils {

	public static boolean isExternalStorageMounted() {
		// Constant first, so a null state gives false instead of throwing NullPointerException.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isExternalStorageEmulated() {
		return Environment.isExternalStorageEmulated();
	}
}
