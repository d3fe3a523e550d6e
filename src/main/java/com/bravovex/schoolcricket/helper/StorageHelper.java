package com.bravovex.schoolcricket.helper;

/**
 * Answers as StorageUtils does, so AppUtil.clearImageCache clears the folder ImageLoader saves to:
 * the external folder on mounted, non-emulated storage, otherwise the internal imageDir.
 */
public final class StorageHelper {

	/**
	 * True for any mounted storage; whether it is emulated is asked separately through
	 * isExternalStorageReadOnly.
	 */
	public static boolean isExternalStorageAvailable() {
		return StorageUtils.isExternalStorageMounted();
	}

	/** Emulated storage counts as read-only for pictures, which then stay in imageDir. */
	public static boolean isExternalStorageReadOnly() {
		return StorageUtils.isExternalStorageEmulated();
	}
}
