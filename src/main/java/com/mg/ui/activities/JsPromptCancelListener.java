/*
 * Cancel button handler for the JavaScript prompt dialog; cancelling the JsPromptResult makes the
 * page's prompt() call return null and discards any typed text.
 */
package com.mg.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient chromeClient;
    private final JsPromptResult result;

    JsPromptCancelListener(final BrowserChromeClient chromeClient, final JsPromptResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
