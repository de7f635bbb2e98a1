/*
 * OK button handler for the JavaScript confirm dialog; confirming the JsResult makes the page's
 * confirm() call return true.
 */
package com.mg.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient chromeClient;

    private final JsResult result;

    JsConfirmOkListener(final BrowserChromeClient chromeClient, final JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
