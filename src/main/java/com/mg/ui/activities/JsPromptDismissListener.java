package com.mg.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Backing out of a prompt or a confirm resolves it like Cancel.
 */
class JsPromptDismissListener implements DialogInterface.OnCancelListener {

    final BrowserChromeClient chromeClient;
    private final JsResult result;

    JsPromptDismissListener(final BrowserChromeClient chromeClient, final JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
