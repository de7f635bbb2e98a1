/*
 * OK handler for the JavaScript alert dialog; confirming the JsResult releases the page script,
 * which stays blocked until the alert is resolved.
 */
package com.mg.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient chromeClient;

    private final JsResult result;

    JsAlertOkListener(final BrowserChromeClient chromeClient, final JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
