package com.mg.utils;

import android.util.Log;

/**
 * Keeps the device id once it has been resolved, wraps the app's logging and, installed by
 * TopApplication, logs any exception that no thread catches.
 */
public class DeviceIdCache implements Thread.UncaughtExceptionHandler {

	private static final String TAG = DeviceIdCache.class.getSimpleName();
	private static String deviceId;
	/**
	 * Read when the instance is built, before it becomes the default handler, so the chain ends at
	 * whatever handler was installed earlier.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

	public static synchronized String getDeviceId() {
		return deviceId;
	}

	public static synchronized void setDeviceId(String id) {
		deviceId = id;
	}

	public static synchronized void clear() {
		deviceId = null;
	}

	public static void logDebug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logError(String tag, String message) {
		// String.valueOf logs a null message as the text "null".
		Log.e(tag, String.valueOf(message));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.e(TAG, "Uncaught exception in " + thread.getName(), throwable);
		if (previousHandler != null)
			previousHandler.uncaughtException(thread, throwable);
	}
}
