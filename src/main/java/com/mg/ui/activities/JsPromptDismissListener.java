package com.mg.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Backing out of the prompt resolves it like Cancel.
 */
class JsPromptDismissListener implements DialogInterface.OnCancelListener {

    final BrowserChromeClient chromeClient;
    private final JsPromptResult result;

    JsPromptDismissListener(final BrowserChromeClient chromeClient, final JsPromptResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
