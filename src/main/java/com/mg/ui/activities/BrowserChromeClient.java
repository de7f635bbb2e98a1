/*
 * Handles WebView chrome events for the browser activity by reading and writing the browser's
 * shared fields: its web view, progress bar, title, custom view container and action bar.
 * JavaScript alert, confirm and prompt calls each open an AlertDialog whose listeners, in sibling
 * classes, resolve the page's JsResult. Each of these handlers returns true, so the WebView waits
 * for that result and shows no dialog of its own. A full-screen custom view takes the place of the
 * content view and hides the action bar, and onHideCustomView undoes each of these steps. Received
 * titles become the window title and are saved to history, and received icons trigger an icon
 * refresh.
 */
package com.mg.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.LayoutIds;
import com.app.ViewIds;
import com.app.StringIds;
import com.mg.ui.components.MPCWebView;

class BrowserChromeClient extends WebChromeClient {

    final MPCBrowserMain browser;

    /**
     * Used only as the context of the alert dialog; the confirm, prompt and geolocation dialogs
     * are built on browser instead.
     */
    private final Activity activity;

    BrowserChromeClient(final MPCBrowserMain browser, final Activity activity) {
        this.browser = browser;
        this.activity = activity;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);

        // Each console message goes to the log under this tag after the default handling has run.
        Log.i("VIDEO VIEW:", message);

    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
            Message resultMsg) {
        // The new window gets no fresh WebView: setTabState is called with false and the flipper's
        // displayed child, and the transport is handed browser.webView, so the popup loads into
        // that shared view.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        MPCBrowserMain.setTabState(browser, false, browser.viewFlipper.getDisplayedChild());
        transport.setWebView(browser.webView);
        // Sending resultMsg completes the window handshake; returning true tells the WebView that
        // a window was supplied.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
        // Each path answers the callback once: OK grants the permission and retains it (both flags
        // true), while Cancel or backing out denies it without retaining it. The cancel listener
        // makes sure a dismissed dialog still answers the request.
        new AlertDialog.Builder(browser).setTitle(origin)
                .setMessage("Allow this site to access your location?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, true);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                }).show();
    }

    @Override
    public void onHideCustomView() {
        // Returns early when no custom view is showing, so a second hide call does nothing.
        if (browser.customView == null) {
            return;
        }
        browser.customView.setVisibility(View.GONE);

        // The view is removed and the field cleared before the callback is notified, so a later
        // onShowCustomView finds customView null and accepts the next view.
        browser.customViewContainer.removeView(browser.customView);
        browser.customView = null;
        browser.customViewCallback.onCustomViewHidden();

        browser.contentView.setVisibility(View.VISIBLE);

        browser.getActionBar().show();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The dialog is not cancelable, so OK is the only way to close it and the result is always
        // confirmed.
        new AlertDialog.Builder(activity).setTitle(StringIds.Commons_JavaScriptDialog)
                .setMessage(message).setPositiveButton(android.R.string.ok,
                        new JsAlertOkListener(this, result)).setCancelable(false).create().show();

        return true;
    }

    /**
     * OK resolves the result with confirm; Cancel and backing out resolve it with cancel.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // JsPromptDismissListener takes any JsResult, so it also serves as the back-out handler
        // for confirm.
        new AlertDialog.Builder(browser).setTitle(StringIds.Commons_JavaScriptDialog)
                .setMessage(message).setPositiveButton(android.R.string.ok,
                        new JsConfirmOkListener(this, result)).setNegativeButton(
                        android.R.string.cancel, new JsConfirmCancelListener(this, result))
                .setOnCancelListener(new JsPromptDismissListener(this, result)).create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,String defaultValue,
            JsPromptResult result) {
        // The message and default value are filled into the inflated layout; JsPromptOkListener
        // later reads the edited text from this same dialogView through the same input view id.
        View dialogView = LayoutInflater.from(browser).inflate(
                LayoutIds.javascriptpromptdialog, null);
        ((TextView) dialogView.findViewById(ViewIds.JavaScriptPromptMessage)).setText(message);
        ((EditText) dialogView.findViewById(ViewIds.JavaScriptPromptInput)).setText(defaultValue);

        // OK resolves with the typed text, while Cancel and backing out both resolve with cancel.
        new AlertDialog.Builder(browser).setTitle(StringIds.Commons_JavaScriptDialog)
                .setView(dialogView).setPositiveButton(android.R.string.ok,
                        new JsPromptOkListener(this, dialogView, result)).setNegativeButton(
                        android.R.string.cancel, new JsPromptCancelListener(this, result))
                .setOnCancelListener(new JsPromptDismissListener(this, result)).show();

        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        ((MPCWebView) view).setProgress(progress);
        // The bar shows browser.webView's progress rather than the reported value, so a report
        // from another view only refreshes the bar with browser.webView's value.
        browser.progressBar.setProgress(browser.webView.getProgress());
    }

    /**
     * Clears the cache instead of granting more quota: the quota stays as it is. If clearing
     * throws, the WebView databases are deleted directly.
     */
    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        try {
            browser.webView.clearCache(true);
        } catch (Exception e1) {
            browser.getApplicationContext().deleteDatabase("webview.db");
            browser.getApplicationContext().deleteDatabase("webviewCache.db");
        }
        // The updater must be called to finish the request; passing the current quota back grants
        // no extra space.
        quotaUpdater.updateQuota(quota);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        // Only a refresh is requested; the bitmap itself is not handed to updateIcon, only to the
        // default handler.
        browser.updateIcon();
        super.onReceivedIcon(view, icon);
        return;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title fills the ApplicationNameUrl format. Each received title also saves a history
        // entry paired with browser.webView's current URL, not the URL of view.
        browser.setTitle(String.format(browser.getResources().getString(StringIds.ApplicationNameUrl), title));
        MPCBrowserMain.saveHistory(browser, title, browser.webView.getUrl());
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second custom view that arrives while one is showing is refused at once by telling its
        // callback that it is hidden.
        if (browser.customView != null) {
            callback.onCustomViewHidden();
        } else {
            // The fields stored here are the ones onHideCustomView reads back to restore the
            // normal layout.
            browser.customViewContainer.addView(view, MPCBrowserMain.fullscreenParams);
            browser.customView = view;
            browser.customViewCallback = callback;
            browser.contentView.setVisibility(View.GONE);
            browser.getActionBar().hide();
        }
    }
}
