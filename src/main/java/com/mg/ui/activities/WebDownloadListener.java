/*
 * Routes WebView downloads on the Content-Disposition value. When that value is present and
 * non-empty, it opens an HttpURLConnection for the URL and hands it, with the header, to
 * MPCBrowserMain.startDownload. Otherwise the URL goes to openDownloadUrl.
 */
package com.mg.ui.activities;

import android.util.Log;
import android.webkit.DownloadListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class WebDownloadListener implements DownloadListener {

    final MPCBrowserMain browser;

    WebDownloadListener(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(java.lang.String url, java.lang.String userAgent,
            java.lang.String contentDisposition, java.lang.String mimetype, long size) {

        if (contentDisposition != null && !contentDisposition.equals("")) {
            HttpURLConnection urlConnection = null;
            // openConnection does not connect yet. A malformed URL or an I/O error is logged and
            // leaves urlConnection null, so no download starts and openDownloadUrl is not tried.
            try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
            } catch (MalformedURLException malformedUrlException) {
                malformedUrlException.printStackTrace();
                Log.d("MalformedURLException::", malformedUrlException.getMessage());
            } catch (IOException ioException) {
                ioException.printStackTrace();
                Log.d("IOException::", ioException.getMessage());
            }
            if (urlConnection != null) {
                MPCBrowserMain.startDownload(urlConnection, contentDisposition);
            }
        } else {
            MPCBrowserMain.openDownloadUrl(browser, url);
        }
    }
}
