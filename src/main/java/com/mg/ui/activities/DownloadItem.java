package com.mg.ui.activities;

import android.widget.Toast;

import com.app.StringIds;
import com.mg.data.DownloadCallback;

/**
 * One download the browser starts: the URL and file name FileDownloader works from, and the
 * start, finish and error messages it shows on the browser's screen.
 */
class DownloadItem implements DownloadCallback {

    final MPCBrowserMain browser;

    private final String url;
    private final String fileName;
    /**
     * Set by onError and never reset. After any error this item never shows the finished message.
     */
    private boolean failed = false;

    DownloadItem(final MPCBrowserMain browser, final String url, final String fileName) {
        this.browser = browser;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void onStart() {
        // The file name fills the message's format argument.
        show(browser.getString(StringIds.Main_DownloadStartedMsg, fileName));
    }

    /**
     * Progress is not shown; only the start, the end and errors are.
     */
    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onError(String message) {
        failed = true;
        // The file name and the error text fill the message's arguments, in that order.
        show(browser.getString(StringIds.Main_DownloadErrorMsg, fileName, message));
    }

    /**
     * FileDownloader calls this after an error too; the finished message is shown only without one.
     */
    @Override
    public void onFinished() {
        if (!failed) {
            show(browser.getString(StringIds.Main_DownloadFinishedMsg, fileName));
        }
    }

    /**
     * Called from the downloading thread too, so the toast is posted to the browser's thread.
     */
    private void show(final String message) {
        browser.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(browser, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
