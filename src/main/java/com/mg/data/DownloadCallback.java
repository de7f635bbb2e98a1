package com.mg.data;

/**
 * What FileDownloader downloads, and where it reports: onStart, onProgress and onError are called
 * on the downloading thread, onFinished on the thread that made the downloader.
 */
public interface DownloadCallback {

	String getUrl();

	String getFileName();

	void onStart();

	/**
	 * This runs on the downloading thread, so any view update must be posted to the UI thread.
	 */
	void onProgress(int percent);

	void onError(String message);

	void onFinished();
}
