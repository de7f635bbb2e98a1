/*
 * Cancel button handler for the JavaScript confirm dialog; cancelling the JsResult makes the
 * page's confirm() call return false.
 */
package com.mg.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient chromeClient;

    private final JsResult result;

    JsConfirmCancelListener(final BrowserChromeClient chromeClient, final JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
