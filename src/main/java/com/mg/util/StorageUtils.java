package com.mg.util;

import android.os.Environment;

import com.mg.pc.applicationlocker.TopApplication;

import java.io.File;

/**
 * Where downloads are written.
 */
public final class StorageUtils {

	private StorageUtils() {
	}

	public static boolean isSdCardAvailable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount is treated like no card and downloads go
		// to the private folder.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The public download folder of the SD card, made if missing; null when it cannot be made.
	 * Without an SD card it is the application's private files folder, where FileDownloader then
	 * writes.
	 */
	public static File getDownloadDir() {
		if (!isSdCardAvailable()) {
			return TopApplication.getAppContext().getFilesDir();
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// An existing folder is returned without calling mkdirs. The null return applies only when
		// the folder is missing and mkdirs fails.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}
}
