/*
 * Downloads the callback's URL into a file in the download directory, sending any WebView cookies
 * held for that URL. run copies the body in chunks of at most 4096 bytes and reports start,
 * progress and errors through the callback. cancel sets a volatile flag that the copy loop checks
 * before each read, and a cancelled download's file is then deleted. Completion goes through
 * DownloadHandler, so onFinished runs on the constructing thread, even after an error or a missing
 * folder.
 */
package com.mg.ui.tasks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;

import com.mg.data.DownloadCallback;
import com.mg.util.StorageUtils;
import com.mg.ui.activities.MPCBrowserMain;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader implements Runnable {

	DownloadCallback callback;
	private volatile boolean cancelled;

	@Override
	public void run() {

		// A null file means no download folder was found; onError has already been called, and
		// only the finish message follows.
		File file = targetFile();
		if (file != null) {
			if (file.exists()) {
				file.delete();
			}
			InputStream iStream = null;
			OutputStream oStream = null;

			int currentTotal = 0;
			double currentPercent = 0;
			double reportedPercent = 0;
			try {
				callback.onStart();
				URL url = null;
				URLConnection ucon = null;
				try {
					url = new URL(callback.getUrl());
					String cookie = CookieManager.getInstance().getCookie(
							callback.getUrl());
					ucon = url.openConnection();
					if (cookie != null)
						ucon.setRequestProperty("Cookie", cookie);
				} catch (MalformedURLException e) {
					Log.d("MalformedURLException while opening a connection to url::",
							callback.getUrl());
					throw e;
				} catch (IOException e) {
					Log.d("IOException while opening a connection to url::",
							url.getHost());
					throw e;
				}

				iStream = ucon.getInputStream();
				int contentLength = ucon.getContentLength();

				iStream = new BufferedInputStream(iStream);
				// Without an SD card, the bytes go to app-private internal storage under the same
				// name, through the main activity instance. The cancel cleanup below checks only
				// the directory path.
				if (StorageUtils.isSdCardAvailable()) {
					oStream = new BufferedOutputStream(
							new FileOutputStream(file));
				} else {
					oStream = new BufferedOutputStream(
							MPCBrowserMain.instance.openFileOutput(file.getName(), Context.MODE_PRIVATE));
				}
				boolean canWrite = true;
				int count;
				// when the contentLength is -1 the total size is unknown and the loop reads to the end
				byte[] bytes = new byte[4096];
				while (canWrite && !cancelled) {
					// Shrinks the buffer to the remaining byte count. For example, with
					// contentLength 10000 and 8192 bytes already read, the buffer becomes 1808
					// bytes.
					if (contentLength - currentTotal < 4096
							&& contentLength - currentTotal > 0)
						bytes = new byte[contentLength - currentTotal];

					count = iStream.read(bytes);
					// read returns -1 at the end of the stream, which stops the loop.
					if (count > 0) {
						oStream.write(bytes, 0, count);
						currentTotal += count;
						// With contentLength -1 the percentage is negative, so no progress is ever
						// reported.
						currentPercent = currentTotal * 100.0F / contentLength;
					} else {
						canWrite = false;
					}

					// report progress only after it grew by more than 5 percent
					if (5.0 + reportedPercent < currentPercent) {
						callback.onProgress((int) currentPercent);
						reportedPercent = currentPercent;
					}
				}
			} catch (MalformedURLException e) {
				// Errors are reported, not rethrown, so execution still reaches the cleanup and
				// the finish message.
				callback.onError(e.getMessage());
			} catch (IOException e) {
				callback.onError(e.getMessage());
			} finally {
				if (iStream != null) {
					try {
						iStream.close();
					} catch (IOException e) {
						callback.onError(e.getMessage());
					}
				}
				if (oStream != null) {
					try {
						oStream.close();
					} catch (IOException e) {
						callback.onError(e.getMessage());
					}
				}
			}
			// Only a cancelled run deletes the partial file; a failed run leaves it in place.
			if (cancelled) {
				if (file.exists())
					file.delete();
			}
		}
		// Sent on every path, including a missing folder and errors.
		handler.sendEmptyMessage(0);
	}

	public FileDownloader(DownloadCallback callback) {
		this.callback = callback;
		this.cancelled = false;
	}

	private File targetFile() {
		File target = null;
		File dir = StorageUtils.getDownloadDir();
		if (dir != null) {
			target = new File(dir, callback.getFileName());
		} else {
			callback.onError("Unable to get download folder from SD Card.");
		}
		return target;
	}
	public void cancel() {
		cancelled = true;
	}
	/**
	 * Created during construction, so it is bound to the constructing thread's Looper;
	 * constructing on a thread without a Looper throws.
	 */
	private Handler handler = new DownloadHandler(this);
}
